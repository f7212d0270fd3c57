/*
 * Inflates a fixed layout of five labelled seek-bar rows, plus a title and subtitle taken from XML
 * attributes, and fills the rows from a list of items. setData shows one row per item, up to five,
 * hides the rest, and registers the group as each shown bar's listener. The group then forwards
 * start, change and stop events to a single SeekBarGroupListener, if one is set.
 */
package app.sidemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.start.common.view.SideMenuSeekBar;

import app.client.core.R;

import java.util.ArrayList;
import java.util.List;

public class SideMenuSeekBarGroup extends RelativeLayout implements SideMenuSeekBar.SeekListener {
    /**
     * Row containers, labels and bars for slots 0 to 4. init fills all three lists in the same
     * order, so index i in each refers to the same row.
     */
    public final List<View> groupViews = new ArrayList<>();
    public final List<TextView> titleViews = new ArrayList<>();
    public final List<SideMenuSeekBar> seekBars = new ArrayList<>();

    /**
     * May be null. Each forwarded callback checks it first, so events are dropped until
     * setListener is called.
     */
    public SeekBarGroupListener listener;

    public SideMenuSeekBarGroup(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SideMenuSeekBarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SideMenuSeekBarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout to the group, so the lookups below
        // search the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_side_menu_seek_bar_group, this);

        groupViews.add(view.findViewById(R.id.group_seek_bar_0));
        groupViews.add(view.findViewById(R.id.group_seek_bar_1));
        groupViews.add(view.findViewById(R.id.group_seek_bar_2));
        groupViews.add(view.findViewById(R.id.group_seek_bar_3));
        groupViews.add(view.findViewById(R.id.group_seek_bar_4));

        titleViews.add(view.findViewById(R.id.side_menu_seek_bar_text_0));
        titleViews.add(view.findViewById(R.id.side_menu_seek_bar_text_1));
        titleViews.add(view.findViewById(R.id.side_menu_seek_bar_text_2));
        titleViews.add(view.findViewById(R.id.side_menu_seek_bar_text_3));
        titleViews.add(view.findViewById(R.id.side_menu_seek_bar_text_4));

        seekBars.add(view.findViewById(R.id.side_menu_seek_bar_0));
        seekBars.add(view.findViewById(R.id.side_menu_seek_bar_1));
        seekBars.add(view.findViewById(R.id.side_menu_seek_bar_2));
        seekBars.add(view.findViewById(R.id.side_menu_seek_bar_3));
        seekBars.add(view.findViewById(R.id.side_menu_seek_bar_4));

        TextView title = view.findViewById(R.id.side_menu_group_title);
        TextView subTitle = view.findViewById(R.id.side_menu_group_sub_title);

        // attrs is null from the one-argument constructor. getString returns null for an unset
        // attribute, and setText(null) leaves that text empty.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SideMenuSeekBarGroup, defStyleAttr, 0);

        title.setText(a.getString(R.styleable.SideMenuSeekBarGroup_groupTitle));
        subTitle.setText(a.getString(R.styleable.SideMenuSeekBarGroup_groupSubTitle));

        // Returns the TypedArray to the system, so it must not be read after this call.
        a.recycle();
    }

    @Override
    public void onSeekStart(SideMenuSeekBar mSeekBar) {
        if (listener != null) {
            listener.onStartTrack(mSeekBar);
        }
    }

    @Override
    public void onSeekChanged(SideMenuSeekBar mSeekBar) {
        if (listener != null) {
            listener.onValueChange(mSeekBar);
        }
    }

    @Override
    public void onSeekStop(SideMenuSeekBar mSeekBar) {
        if (listener != null) {
            listener.onStopTrack(mSeekBar);
        }
    }

    /**
     * Rows beyond data.size() become GONE rather than INVISIBLE, so they take no layout space, and
     * items past the fifth are ignored. Example: three items show rows 0 to 2 and hide rows 3 and
     * 4.
     */
    public void setData(List<SeekBarGroupItem> data) {
        for (int i = 0; i < groupViews.size(); i++) {
            if (i < data.size()) {
                titleViews.get(i).setText(data.get(i).text);
                // The item's tag is stored on the bar, so listeners that receive only the bar can
                // read it back with getTag().
                seekBars.get(i).setTag(data.get(i).tag);
                seekBars.get(i).setMinValue(data.get(i).minValue);
                seekBars.get(i).setMaxValue(data.get(i).maxValue);
                seekBars.get(i).setValue(data.get(i).value);
                seekBars.get(i).setListener(this);
                groupViews.get(i).setVisibility(VISIBLE);
            } else {
                groupViews.get(i).setVisibility(GONE);
            }
        }
    }

    public void setListener(SeekBarGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Plain holder for one row: its tag, label text, the bar's range and its starting value.
     */
    public static class SeekBarGroupItem {
        public String tag;
        public String text;
        public float minValue;
        public float maxValue;
        public float value;

        public SeekBarGroupItem(String tag, String text, float minValue, float maxValue, float value) {
            this.tag = tag;
            this.text = text;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.value = value;
        }
    }

    public interface SeekBarGroupListener {
        void onValueChange(SideMenuSeekBar seekBar);

        void onStartTrack(SideMenuSeekBar seekBar);

        void onStopTrack(SideMenuSeekBar seekBar);
    }
}
