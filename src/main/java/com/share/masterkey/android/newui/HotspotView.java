/*
 * Layout for one hotspot entry: each constructor inflates lay_hotspot into this view, and
 * bindAccessPoint shows the SSID and keeps the access point both in a field and as the view's tag.
 */
package com.share.masterkey.android.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.share.core.android.R;

import com.share.masterkey.android.wifi.model.AccessPoint;

public class HotspotView extends RelativeLayout {

    TextView nameView;

    AccessPoint accessPoint;

    public HotspotView(final Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.lay_hotspot, this);
    }

    /**
     * The name view is looked up on each bind, not in initView; the tag lets code that holds only
     * the view get the access point back through getTag.
     */
    public void bindAccessPoint(AccessPoint accessPoint) {
        this.nameView = findViewById(R.id.neighbor);
        this.nameView.setText(accessPoint.ssid);
        this.accessPoint = accessPoint;
        setTag(accessPoint);
    }

    public HotspotView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotspotView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

}
