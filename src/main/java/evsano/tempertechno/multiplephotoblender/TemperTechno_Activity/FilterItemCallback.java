package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.view.View;

class FilterItemCallback implements ImageAdapterHost.FilterAdapter.ItemClickCallback {

    final FilterButtonClickListener owner;

    FilterItemCallback(FilterButtonClickListener owner)
    {
        this.owner = owner;
    }

    public void onItemClick(View view, String value) {
        // Only the first argument carries the picked value; the other two are always empty
        // strings.
        owner.activity.applyTextStyle(value, "", "");
    }

}
