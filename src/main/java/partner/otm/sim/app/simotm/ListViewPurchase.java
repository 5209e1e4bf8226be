/*
 * Adapter that shows ShowData rows, each inflated from list_item_paid_show, with the show's name
 * and its price after INR. For example, a price of 50 shows as INR 50.
 */
package partner.otm.sim.app.simotm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists shows with their name and price, as PaymentSummary reviews the cart.
 */
public class ListViewPurchase extends BaseAdapter {
    Context context;
    /**
     * Package-private so that ListViewSyncSelection reads the same context and list.
     */
    ArrayList<ShowData> listShows;

    public ListViewPurchase(Context context, ArrayList<ShowData> listShows) {
        this.context = context;
        this.listShows = listShows;
    }

    @Override
    public int getCount() {
        return listShows.size();
    }

    @Override
    public Object getItem(int position) {
        return listShows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the show's own id, not its position.
        return listShows.get(position).get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its texts are reset.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_paid_show, parent, false);
        ShowData show = listShows.get(position);
        ((TextView) convertView.findViewById(R.id.tvShowName)).setText(show.getName());
        ((TextView) convertView.findViewById(R.id.tvShowPrice)).setText("INR " + show.getPrice());
        return convertView;
    }
}
