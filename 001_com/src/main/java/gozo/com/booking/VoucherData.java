/*
 * Holds an image path and a voucher type as Strings. The fields are public, so they can be set
 * without the accessors, and unlike its neighbours the class is not Serializable.
 */
package gozo.com.booking;

public class VoucherData {

    public String img_path;
    public String voucher_type;

    public String getVoucher_type() {
        return voucher_type;
    }

    public void setVoucher_type(String voucher_type) {
        this.voucher_type = voucher_type;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
