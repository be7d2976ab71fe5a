package com.lannevo.duplicatephotos.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannevo.duplicatephotos.R;
import com.lannevo.duplicatephotos.helpers.LogHelper;
import com.lannevo.duplicatephotos.listeners.ItemUncheckedListener;
import com.lannevo.duplicatephotos.models.Duplicate;
import com.lannevo.duplicatephotos.utils.Utility;

import java.util.ArrayList;

public class DuplicateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = DuplicateItemAdapter.class.getSimpleName();
    private ArrayList<Object> duplicates;
    private Context context;
    private String category;
    private int categoryColor;
    private ItemUncheckedListener listener;
    private Drawable categoryImage;

    public DuplicateItemAdapter(Context context, String category, ArrayList<Object> duplicateList, ItemUncheckedListener listener) {
        this.context = context;
        this.category = category;
        this.listener = listener;
        this.duplicates = duplicateList;
        if (category.equals(context.getString(R.string.images))) {
            categoryImage = ContextCompat.getDrawable(context, R.drawable.images);
            categoryColor = ContextCompat.getColor(context, R.color.gradiant);
        }
    }

    public void updateDataSet(ArrayList<Object> duplicates) {
        this.duplicates = duplicates;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        //Here we use a View Type to differentiate between the type 1 and type 2 layout.
        switch (viewType) {
            case 0:
                //Inflate Group number row of (Type 1) and pass it to ViewHolder1
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_duplicate_type_1, parent, false);
                return new ViewHolder1(v1);
            case 1:
                //Inflate row of (Type 2) and pass it to ViewHolder2
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_duplicate_type_2, parent, false);
                return new ViewHolder2(v2);
            default:
                //Inflate row of (Type 2) and pass it to ViewHolder2
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_duplicate_type_2, parent, false);
                return new ViewHolder2(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                //If the item is a type 1, show the group number
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                viewHolder1.groupNumber.setText(context.getString(R.string.group) + " " + duplicates.get(position).toString());
                viewHolder1.groupNumber.setTextColor(categoryColor);
                break;
            case 1:
                //Else If the item is a type 2, fill the views of the duplicate file row
                final Duplicate duplicate = (Duplicate) duplicates.get(position);
                ViewHolder2 viewHolder2 = (ViewHolder2) holder;
                viewHolder2.name.setText(duplicate.getFile().getName());
                viewHolder2.size.setText(Utility.bytes2String(duplicate.getFile().length()));
                viewHolder2.path.setText(duplicate.getFile().getPath());
                viewHolder2.checked.setChecked(duplicate.isChecked());

                if (category.equals(context.getString(R.string.images))) {
                    try {

                        Glide.with(context)
                                .load(duplicate.getFile().getPath())
                                .apply(new RequestOptions()
                                        .placeholder(categoryImage)
                                        .error(categoryImage)
                                )
                                .into(viewHolder2.image);

                    } catch (Exception e) {
                        Log.e(TAG, "Error loading image using Glide from path: " + duplicate.getFile().getPath() + " "
                                + e.getLocalizedMessage());
                    }

                } else {
                    viewHolder2.image.setImageDrawable(categoryImage);
                }

                viewHolder2.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            duplicate.setChecked(isChecked);
                            listener.onItemUnchecked();
                        }
                    }
                });

                viewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (category.equals(context.getString(R.string.images))) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    Uri uri = Uri.fromFile(duplicate.getFile());
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    String type = "*/*";
                                    if (mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                        type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                                    }

                                    intent.setDataAndType(uri, type);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri uri = FileProvider.getUriForFile(context, "com.lannevo.duplicatephotos.provider", duplicate.getFile());
                                    context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setType("image/*");
                                    intent.setData(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(duplicate.getFile()) : uri);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(Intent.createChooser(intent, "Complete action using"));
                                }
                            }
                        } catch (Exception e) {
                            LogHelper.logD(TAG, "Duplicate item clicked: " + e.getLocalizedMessage());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return duplicates.size();
    }

    @Override
    public int getItemViewType(int position) {
        //here we are checking the type of the item at position. We have 2 types of items i.e. group number view and layout.
        //And according to the type we are passing the int parameter to onCreateViewHolder()
        //If the item is an Integer (group number) we pass 0, otherwise (a Duplicate) we pass 1
        return duplicates.get(position) instanceof Integer ? 0 : 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder1) {
            ((ViewHolder1) holder).groupNumber.setText("");
        } else if (holder instanceof ViewHolder2) {
            ((ViewHolder2) holder).name.setText("");
            ((ViewHolder2) holder).size.setText("");
            ((ViewHolder2) holder).path.setText("");
            ((ViewHolder2) holder).image.setImageDrawable(null);
            ((ViewHolder2) holder).checked.setOnCheckedChangeListener(null);
            ((ViewHolder2) holder).checked.setChecked(false);
        }
        super.onViewRecycled(holder);
    }

    //The parent class RecyclerView.ViewHolder is abstract so that we can have different view types
    //However you have to have a class extending the abstract ViewHolder and assigning it appropriate views such as shown below
    //Here we are extending the RecyclerView.ViewHolder and defining the only view in the layout of type1 i.e. TextView
    class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView groupNumber;

        ViewHolder1(View itemView) {
            super(itemView);
            groupNumber = itemView.findViewById(R.id.groupNumber);
        }
    }

    //Here we are extending the RecyclerView.ViewHolder and defining the 6 views in the layout of type2 i.e. TextView,ImageView etc.
    class ViewHolder2 extends RecyclerView.ViewHolder {

        TextView name, size, path;
        ImageView image;
        ImageView play;
        AppCompatCheckBox checked;

        ViewHolder2(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);
            path = itemView.findViewById(R.id.path);
            play = itemView.findViewById(R.id.play);
            image = itemView.findViewById(R.id.image);
            checked = itemView.findViewById(R.id.checked);
        }
    }

}
