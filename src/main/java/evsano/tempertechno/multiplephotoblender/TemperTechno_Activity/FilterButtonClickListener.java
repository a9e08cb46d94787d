package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

class FilterButtonClickListener implements View.OnClickListener {

    final TemperTechno_FinalEditImageActivity activity;

    FilterButtonClickListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.hideKeyboard();
        // fontRecycler is reused for the color palette, replacing its current adapter. Picks are
        // routed to applyTextStyle through the callback set after attaching.
        activity.fontRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ImageAdapterHost.FilterAdapter filterAdapter = new ImageAdapterHost.FilterAdapter(activity.colorPalette,activity);
        activity.fontRecycler.setAdapter(filterAdapter);
        filterAdapter.setItemClickCallback(new FilterItemCallback(this));
    }

}
