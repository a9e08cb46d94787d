/*
 * Passes the chosen font path to applyTextStyle as its second argument and leaves the colour and
 * the third argument empty.
 */
package evsano.tempertechno.multiplephotoblender.TemperTechno_Activity;

import adapters.FontAdapter;

class FontSelectListener implements FontAdapter.OnFontSelectListener {

    final TemperTechno_FinalEditImageActivity activity;

    FontSelectListener(TemperTechno_FinalEditImageActivity activity)
    {
        this.activity = activity;
    }

    public void onFontSelect(String fontPath) {
        activity.applyTextStyle("", fontPath, "");
    }

}
