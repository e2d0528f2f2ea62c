/*
 * Deferred icon load for an ItemViewHolder: it hands the URI to ImageLoader, sized to the icon
 * view's measured width and height at the moment it runs.
 */
package com.share.masterkey.android.select.picker;

import app.media.image.loader.ImageLoader;

class LoadIconRunnable implements Runnable {

    final ItemViewHolder holder;
    final String uri;

    LoadIconRunnable(ItemViewHolder holder, String uri) {
        this.holder = holder;
        this.uri = uri;
    }

    @Override
    public void run() {
        ImageLoader.load(this.holder.itemView.getContext(), this.uri,
                this.holder.iconView, this.holder.iconView.getMeasuredWidth(),
                this.holder.iconView.getMeasuredHeight());
    }

}
