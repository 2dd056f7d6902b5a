/*
 * Writes a wheel selection into the activity's editBean. kind picks the target field: 0 the plate
 * color, 1 the vehicle type, and any other value the icon.
 */
package app.monitor.ui;

public final class VehiDetailWheelListener implements com.lee.wheel.widget.c_2 {
    private final int kind;
    private final VehiDetailSaveClickListener owner;

    public VehiDetailWheelListener(VehiDetailSaveClickListener vehiDetailSaveClickListener, int i) {
        this.kind = i;
        this.owner = vehiDetailSaveClickListener;
    }

    /**
     * i indexes the list that matches kind, and that entry's a value is stored; an index outside
     * the list throws.
     */
    public final void a(int i) {
        switch (this.kind) {
            case 0:
                this.owner.activity.editBean.setPlateColorSave(((com.lee.wheel.widget.a_2) this.owner.activity.plateColorItems.get(i)).a);
                return;
            case 1:
                this.owner.activity.editBean.setVehicleTypeSave(((com.lee.wheel.widget.a_2) this.owner.activity.vehicleTypeItems.get(i)).a);
                return;
            default:
                this.owner.activity.editBean.setIconSave(((com.lee.wheel.widget.a_2) this.owner.activity.iconItems.get(i)).a);
                return;
        }
    }
}
