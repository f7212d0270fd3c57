/*
 * Adapts a fixed list of already-built views to a ViewPager: each page is the list's view itself,
 * added to the container when shown and removed when destroyed.
 */
package f.n.m.y.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter<T extends View> extends PagerAdapter {
    public List<T> items;

    public ViewListPagerAdapter(List<T> views) {
        this.items = views;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(items.get(position));
        // Returning the view itself as the page key is what lets isViewFromObject match by
        // identity.
        return items.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
