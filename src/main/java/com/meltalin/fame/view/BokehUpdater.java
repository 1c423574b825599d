/*
 * Repeating task: each run emits one bokeh layer, then reposts the view's spawner task after
 * bokehView.duration milliseconds.
 */
package com.meltalin.fame.view;

class BokehUpdater implements Runnable {
    final BokehView bokehView;

    BokehUpdater(BokehView bokehView) {
        this.bokehView = bokehView;
    }

    @Override
    public void run() {
        bokehView.emitLayer();
        bokehView.postDelayed(bokehView.spawner, bokehView.duration);
    }
}
