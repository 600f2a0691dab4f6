/*
 * Shows cab quotes from an AllCabs list, one row per cab. Each row has the type, model, total
 * fare, bag and seat capacity, quoted km, a tax label, an extra-km charge note and an image
 * matched by name from the app's "car" assets. Tapping a row records it in row_index, sets select
 * and rebinds every row, so only that row gets the orange rounded background; the cab is then
 * handed to the AdapterCallback. The info icon opens a bottom dialog with the fare breakdown for
 * that cab. getFile scans the asset listing again on every bind.
 */
package com.cydetia.spot.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.lib.AssetUtils;
import com.cydetia.spot.R;
import com.cydetia.spot.interfaces.AdapterCallback;
import com.cydetia.spot.model.AllCabs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {
    Context contextt;
    public ArrayList<AllCabs> allcablist;
    AllCabs cabs = null;
    /**
     * Position of the last tapped row. It starts at 0, but no row is highlighted until select
     * turns true on the first tap.
     */
    private int row_index;
    /**
     * Scratch value that getFile writes for each asset name it checks.
     */
    private String strname;
    String CAR = "car";
    /**
     * Prefixed to the base amount and driver allowance in the dialog.
     */
    private String stringrupee = "₹";
    private LayoutInflater mInflater;
    private final AdapterCallback callback;
    private boolean select = false;

    public CarAdapter(Context contextt, ArrayList<AllCabs> allcabs, AdapterCallback callback) {
        this.contextt = contextt;
        this.mInflater = LayoutInflater.from(contextt);
        this.allcablist = allcabs;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contextt)
                .inflate(R.layout.adapter_car_selectnew, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        cabs = null;
        cabs = allcablist.get(position);

        holder.adapter_tv_cartype.setText(cabs.getCab());
        holder.adapter_tv_carName.setText(cabs.getCab_model());
        holder.tv_totalprice.setText(cabs.getTotal_amt());
        // Joins the normal and big bag counts with a plus, so 2 and 1 give "2+1". The seat line
        // below appends "+1" to the capacity, so 4 gives "4+1".
        holder.tv_bag.setText(cabs.getBag_capacity() + "+" + cabs.getBig_bag_capacity());
        holder.tv_peoplecapacity.setText(cabs.getCapacity() + "+1");
        holder.tv_kmquot.setText(cabs.getQuoted_km());
        holder.tvkm.setText(cabs.getTotal_km());
        holder.tvkm.setText(cabs.getTotal_km());


        holder.imginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the cab again from the list by the bound position rather than from the
                // shared cabs field, which later binds overwrite.
                showDiag(view.getContext(), allcablist.get(position));
            }
        });

        // If either flag equals "1", ignoring case, the combined tax label is shown. Otherwise the
        // label is cleared and removed from the layout, and its container is made invisible but
        // keeps its space.
        if (cabs.getTolltax().equalsIgnoreCase("1") || cabs.getStatetax().equalsIgnoreCase("1")) {

            holder.llall.setVisibility(View.VISIBLE);
            holder.tvtaxall.setText("(Toll Tax and State Tax Included)");
            holder.tvtaxall.setVisibility(View.VISIBLE);

        } else {

            holder.llall.setVisibility(View.INVISIBLE);
            holder.tvtaxall.setText("");
            holder.tvtaxall.setVisibility(View.GONE);
        }

        final String quoted_km = cabs.getQuoted_km();
        // Replaces the total km set above, so tvkm ends up showing this note. With quoted_km "250"
        // and a rate of "12" it reads "Note: Ext. Chrg. After 250 Kms. = Rs. 12 /KM".
        holder.tvkm.setText("Note: Ext. Chrg. After " + quoted_km + " Kms. = Rs. " + cabs.getKm_rate() + " /KM");

        String image_name = cabs.getImage();

        final String cab_id = cabs.getCab_id();
        final String cab = cabs.getCab();
        final String Amount = cabs.getTotal_amt();
        final String pick_up_date = cabs.getStartTripDate();

        // The image is looked up only for a real name, not null and not the literal "null".
        // Otherwise the ImageView goes back to the layout's placeholder.
        if (image_name != null && !image_name.equalsIgnoreCase("null") && !image_name.equals("null")) {
            // Only the last path segment is matched, so "uploads/cars/sedan.png" gives
            // "sedan.png".
            String[] image_array = image_name.split("/");
            final String cari_imgName = image_array[image_array.length - 1];

            Bitmap carI_bitmapImage = getFile(cari_imgName, position);
            // getFile returns null when no asset matches, which leaves the ImageView with no
            // bitmap instead of the placeholder.
            holder.adapter_iv_car.setImageBitmap(carI_bitmapImage);
        } else {
            holder.adapter_iv_car.setImageResource(R.drawable.placeholder_photo);
        }

        holder.ll_itemlist_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener closes over this bind's position. notifyDataSetChanged rebinds all
                // rows, which clears the old highlight and draws the new one.
                row_index = position;
                select = true;
                notifyDataSetChanged();
                // Only the cab id, cab name, total amount and start date are filled in. The other
                // string slots are passed as empty strings, and the full AllCabs object goes last.
                if (callback != null)
                    callback.backToFragmentNew(cab_id, cab, Amount, "", "", pick_up_date, "", "", allcablist.get(position));
            }
        });

        Resources resources = contextt.getResources();
        // Every row gets a background on each bind, so a recycled view never keeps the orange
        // highlight of a row it showed before.
        if (row_index == position) {
            if (select) {
                Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.background_rounded_orange, null);
                holder.ll_itemlist_car.setBackground(drawable);

            } else {
                holder.ll_itemlist_car.setBackgroundColor(Color.parseColor("#e0e0e0"));
            }
        } else
            holder.ll_itemlist_car.setBackgroundColor(Color.parseColor("#e0e0e0"));
    }

    @Override
    public int getItemCount() {
        return allcablist.size();
    }


    /**
     * Holds the row's views, looked up once per inflated layout so that later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView adapter_tv_cartype, adapter_tv_carName, tv_totalprice, tvtaxall, tv_bag, tv_peoplecapacity, tv_kmquot, tvkm,
                tv_BaseAmount, tv_drvallow;
        ImageView adapter_iv_car, imginfo;
        LinearLayout llall, ll_itemlist_car;

        ViewHolder(View view) {
            super(view);
            adapter_tv_cartype = view.findViewById(R.id.adapter_tv_cartype);
            adapter_tv_carName = view.findViewById(R.id.adapter_tv_carName);
            tv_totalprice = view.findViewById(R.id.tv_totalprice);
            tvtaxall = view.findViewById(R.id.tvtaxall);
            tv_bag = view.findViewById(R.id.tv_bag);
            tv_peoplecapacity = view.findViewById(R.id.tv_peoplecapacity);
            tv_kmquot = view.findViewById(R.id.tv_kmquot);
            tvkm = view.findViewById(R.id.tvkm);
            adapter_iv_car = view.findViewById(R.id.adapter_iv_car);
            llall = view.findViewById(R.id.llall);
            ll_itemlist_car = view.findViewById(R.id.ll_itemlist_car);
            imginfo = view.findViewById(R.id.imginfo);
        }
    }

    // Finds the asset image under "car/" whose base name is contained in the given name.
    protected Bitmap getFile(String name, int position) {
        // Stays null if the listing holds no match or if listing or opening fails. In that case
        // the exception is printed and swallowed.
        Bitmap carI_bitmap = null;
        try {
            String[] list = AssetUtils.list(CAR, contextt.getAssets());
            for (String file : list) {
                // Only .png and .jpg files count. A name whose only dot is its first character is
                // skipped, because lastindex must be above 0.
                if (file.endsWith(".png") || file.endsWith(".jpg")) {
                    int lastindex = file.lastIndexOf(".");
                    if (lastindex > 0) {
                        strname = file.substring(0, lastindex);
                        // This is a substring test, so asset "sedan" matches "sedan_dzire.png".
                        // The first match in listing order is decoded and returned, and
                        // try-with-resources closes the stream.
                        if (name.contains(strname)) {
                            try (InputStream in = contextt.getAssets().open(CAR + "/" + file)) {
                                carI_bitmap = BitmapFactory.decodeStream(in);
                            }
                            return carI_bitmap;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return carI_bitmap;
    }

    /**
     * Builds a full-width dialog for one cab, pinned to the bottom of the screen. Back or the
     * close icon dismisses it.
     */
    private void showDiag(Context context, AllCabs allCabs) {
        View view1 = View.inflate(context, R.layout.dialog_carselect, null);
        final Dialog oDialog = new Dialog(view1.getContext(), R.style.MaterialDialogSheet);
        oDialog.setContentView(view1);
        oDialog.setCancelable(true);
        oDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        oDialog.getWindow().setGravity(Gravity.BOTTOM);
        oDialog.show();

        ImageView closeImg = oDialog.findViewById(R.id.closeDialogImg);
        TextView tv_totalprice = oDialog.findViewById(R.id.tv_totalprice_dialog);
        TextView tvtaxall = oDialog.findViewById(R.id.tvtaxall_dialog);
        TextView tv_BaseAmount = oDialog.findViewById(R.id.tv_BaseAmount_dialog);
        TextView tv_drvallow = oDialog.findViewById(R.id.tv_drvallow_dialog);
        TextView tv_kmquot = oDialog.findViewById(R.id.tv_kmquot_dialog);
        TextView tvkm = oDialog.findViewById(R.id.tvkm_dialog);

        tv_totalprice.setText(allCabs.getTotal_amt());
        // Uses the same tax rule as the row: if either flag equals "1" the label is shown,
        // otherwise it is cleared and hidden.
        if (allCabs.getTolltax().equalsIgnoreCase("1") || allCabs.getStatetax().equalsIgnoreCase("1")) {

            tvtaxall.setVisibility(View.VISIBLE);
            tvtaxall.setText("(Toll Tax and State Tax Included)");
            tvtaxall.setVisibility(View.VISIBLE);

        } else {
            tvtaxall.setVisibility(View.INVISIBLE);
            tvtaxall.setText("");
            tvtaxall.setVisibility(View.GONE);
        }

        final String quoted_km = allCabs.getQuoted_km();
        // The base amount and driver allowance get the rupee sign prefix; the total and quoted km
        // are shown as received.
        tv_BaseAmount.setText(stringrupee + allCabs.getBase_amt());
        tv_drvallow.setText(stringrupee + allCabs.getDriverAllowance());
        tv_kmquot.setText(allCabs.getQuoted_km());
        tvkm.setText("Note: Ext. Chrg. After " + quoted_km + " Kms. = Rs. " + allCabs.getKm_rate() + " /KM");

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
            }
        });
    }
}
