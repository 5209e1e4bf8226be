package partner.otm.sim.app.simotm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * Lists the paid shows with a check box each. Ticking a show puts it in PaidShows' cart and
 * unticking takes it out. The tick is kept in the show's selected flag, null meaning not ticked,
 * so a recycled row shows it right.
 */
public class ListViewSyncSelection extends ListViewPurchase {

    public ListViewSyncSelection(Context context, ArrayList<ShowData> listShows) {
        super(context, listShows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final ShowData show = listShows.get(position);
        CheckBox chkSelect = row.findViewById(R.id.chkSelect);
        chkSelect.setVisibility(View.VISIBLE);
        chkSelect.setChecked(Boolean.TRUE.equals(show.getSelected()));
        chkSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                show.setSelected(checked);
                if (checked)
                    ((PaidShows) context).addtocart(show);
                else
                    ((PaidShows) context).deletefromcart(show);
            }
        });
        return row;
    }
}
