/*
 * Click handler that calls finish() on the engine it was constructed with, so a tap on the
 * attached view ends that engine.
 */
package app.starfield;

import android.view.View;

import com.lanritec.widgets.ZibiEngine;

public class CloseClickListener implements View.OnClickListener
{
    public final ZibiEngine engine;

    public CloseClickListener(ZibiEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void onClick(View view)
    {
        engine.finish();
    }
}
