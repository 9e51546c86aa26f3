/*
 * Shows a single heading, the first menu item's serviceName, in the title_service_view layout.
 * clearContent hides the heading, and setItems shows it again when the list has an item.
 */
package com.bralevan.common.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralevan.common.R;
import com.bralevan.model.basic.home.model.MenuInfoGroup;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.List;

public class TitleServiceView extends MenuWidget {
    private TextView titleView;
    
    public TitleServiceView(Context context) {
        super(context);
    }

    public TitleServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleServiceView(Context context, MenuInfoGroup menuInfoGroup, WidgetViewPadding padding, Bundle args) {
        super(context, menuInfoGroup, padding, args);
        setTag("90002");
        
        // Looked up only after super returns, because the layout is inflated and added during the
        // superclass constructor. The other constructors leave titleView null, so setItems relies
        // on this one.
        titleView = (TextView)findViewById(R.id.service_title_tv);
    }

    @Override
    protected View createContentView(Context context, Bundle args) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.title_service_view, null);
    }

    @Override
    public void clearContent() {
        contentView.setVisibility(View.GONE);
    }
    
    /**
     * The loop stops after adding the first item. With an empty list, the view keeps its current
     * text and visibility. A null list throws in the for-each loop.
     */
    @Override
    public void setItems(List<NewMenuInfo> items) {
        this.items.clear();
        
        for (NewMenuInfo item : items) {
            this.items.add(item);
            break;
        }
        
        if (this.items.size() > 0) {
            titleView.setText(this.items.get(0).serviceName);
            contentView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void resetItems(List<NewMenuInfo> items) {
        // Refills from the new list instead of only clearing it, as the base version does.
        this.setItems(items);
    }
}
