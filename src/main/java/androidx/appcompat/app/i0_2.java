/*
 * The class plays two roles, chosen by the constructor, and the same two fields serve both. Built
 * with a pie or radar chart, a holds the chart and a(x,y) turns a touch point into an index that
 * subclass method e receives. Built with an m0_2 delegate, b holds the delegate and a holds a
 * kind-0 ScreenReceiver. g registers that receiver on the delegate's k for the filter from c(),
 * and b() unregisters it. The casts assume the matching role, so calling one role's methods on an
 * object built for the other throws ClassCastException.
 */
package androidx.appcompat.app;

import app.ui.ScreenReceiver;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.PieRadarChartBase;

import java.util.ArrayList;
import java.util.List;

public abstract class i0_2 implements n2.f_2
{
    public final Object b;
    public Object a;

	public i0_2(PieRadarChartBase radarchart) {
        this.b = new ArrayList();
		this.a = radarchart;	
	}

    public i0_2(m0_2 delegate) {
        this.b = delegate;
    }

	@Override
	public final n2.d_2 a(float x, float y) {
        // A point whose n value exceeds the chart radius yields null before any further lookup.
        if (((PieRadarChartBase) a).n(x, y) > ((PieRadarChartBase) a).getRadius()) {
            return null;
        }
		float f = ((PieRadarChartBase) a).o(x, y);
        Chart c = (PieRadarChartBase) a;
        if (c instanceof PieChart)
        {
            // Only for a PieChart, the value is divided by the animator's Y phase. For example, 90
            // at phase 0.5 becomes 180, and a phase of 0 gives float infinity.
            f /= c.getAnimator().getPhaseY();
        }

        int j = ((PieRadarChartBase) a).p(f);
        p2.b_2 maxSet;
        // A negative index from p yields null.
        if (j >= 0)
        {
            List g = ((PieRadarChartBase) a).getData().i;
            // pick the data set with the most entries
            if (g == null || g.isEmpty())
            {
                maxSet = null;
            }
            else
            {
                // The strict greater-than keeps the earliest set on ties. With f() values 3, 5 and
                // 5, the second set wins.
                maxSet = (p2.b_2) g.get(0);
                int k = 1;
    			while (k < g.size()) {
    				final p2.b_2 o = (p2.b_2) g.get(k);
    				if (((l2.i_2) o).f() > ((l2.i_2) maxSet).f()) {
    	                maxSet = o;
                    }
    				k ++;
    			}
            }
            // The index must fall below the entry count f() of the largest set before e is called.
            if (j < ((l2.i_2) maxSet).f())
            {
                return e(j, x, y);
            }
        }
		return null;		
	}

	/**
	 * Called by a(x,y) only after the index passes both checks, and its result is returned
	 * unchanged.
	 */
	public abstract n2.d_2 e(int index, float x, float y);

    // actions the broadcast receiver listens to
    public abstract IntentFilter c();

    // called by the registered receiver when a broadcast arrives
	public abstract void f();

    public final void g()
    {
        // Unregistering first keeps repeated g calls from leaving more than one receiver
        // registered.
        b();
        IntentFilter intentfilter = c();
        // With a null or action-less filter, nothing is registered, and any earlier receiver stays
        // off because b() already ran.
        if (intentfilter != null && intentfilter.countActions() != 0)
        {
            // b() has just cleared a, so this is always true and each g call builds a fresh kind-0
            // receiver.
            if (a == null)
            {
                a = new ScreenReceiver(this, 0);
            }
            ((m0_2) b).k.registerReceiver((BroadcastReceiver) a, intentfilter);
        }
    }

    public final void b()
    {
        if (a != null)
        {
            try
            {
                ((m0_2) b).k.unregisterReceiver((BroadcastReceiver) a);
            }
            catch (IllegalArgumentException illegalargumentexception) { } // receiver was not registered
            // The field is cleared even when unregistering threw, so the next g starts from no
            // receiver.
            a = null;
        }
    }

    public abstract int d();
}
