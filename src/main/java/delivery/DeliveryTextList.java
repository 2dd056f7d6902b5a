package delivery;

import java.util.ArrayList;

/** The saved texts of the text delivery list (DeliveryTextAdapter shows one row per text). */
public final class DeliveryTextList extends ArrayList<String> {
}
