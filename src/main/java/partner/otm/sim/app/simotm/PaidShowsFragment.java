/*
 * Loads the list of available paid shows in the background when its view is created, then binds it
 * to the activity's list along with an empty-state message. The progress dialog field is set when
 * the task starts and dismissed when the task finishes or the view is torn down.
 */
package partner.otm.sim.app.simotm;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PaidShowsFragment extends Fragment  {
    ArrayList<ShowData> listPaidShows = new ArrayList<ShowData>();
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_paid_shows, container, false);

        // Without a network only a toast is shown and the list is never loaded, so the list view
        // stays without an adapter.
        if(AppConfig.isNetworkStatusAvailable(getActivity()))
            new LoadPaidShowsList().execute();
        else
            Toast.makeText(getActivity(),"Not connected to Internet!!",Toast.LENGTH_SHORT).show();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog belongs to the activity that is going away, e.g. on a rotation.
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Looks up the list and empty-text views through the activity rather than the fragment's own
     * view, so those ids must be reachable from the activity's view hierarchy once the fragment is
     * attached.
     */
    public class LoadPaidShowsList extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Paid Shows...Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            final DBSyncMethods dbSyncMethods = new DBSyncMethods();
            // Network fetch with the filter "All"; the result is handed over only through the
            // field, and the returned Boolean is always null.
            listPaidShows = dbSyncMethods.AllShowData("All");
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // After a rotation this fragment is detached, and the new one loads the list itself.
            if (getActivity() == null)
                return;
            ListViewSyncSelection Listpaidshows = new ListViewSyncSelection(getActivity(),listPaidShows);
            ListView paidList = getActivity().findViewById(R.id.paidShowsListView);
            TextView tvNoPaidShows = getActivity().findViewById(R.id.noPaidShowsText);

            tvNoPaidShows.setText("No Paid Shows available currently!!");
            paidList.setAdapter(Listpaidshows);
            // With this empty view set, the message appears in place of the list when the fetched
            // list has no items.
            paidList.setEmptyView(tvNoPaidShows);
        }

    }


}
