/*
 * Rebuilds a ViewPagerIndicator's dots each time the observed PagerAdapter reports a data change,
 * so the dot count follows adapter.getCount().
 */
package app.sidemenu;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;

public class PagerSeekBarObserver extends DataSetObserver {

    public final PagerAdapter adapter;
    public final ViewPagerIndicator owner;

    public PagerSeekBarObserver(ViewPagerIndicator owner, PagerAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // recreate all indicators if items changed.
        owner.removeAllViews();

        // Emptied together with the child views so that only the re-added dots stay recorded.
        ViewPagerIndicator.dotsOf(owner).clear();

        ViewPagerIndicator.addDotsTo(owner, adapter.getCount());
    }
}
