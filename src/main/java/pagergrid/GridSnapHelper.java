package pagergrid;

import androidx.recyclerview.widget.PagerSnapHelper;

/** Lets a flung row of function tiles come to rest on a whole tile. */
public final class GridSnapHelper extends PagerSnapHelper {
}
