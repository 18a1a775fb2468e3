/*
 * A list row for one category: the constructors inflate the layout into the row and look up its
 * views, and updateData fills the title and the round badge from each CategoryDTO it is given. The
 * color table below belongs to this row, and the listener is only stored here.
 */
package com.belremex.speaking.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.dto.CategoryDTO;
import com.belremex.speaking.utils.KunKunUtils;

public class CategoryCell extends LinearLayout {
	public static final int VIEW_PLAIN_ROW_CLICK = 1;
    
    protected OnCompositeControlListener listener;
    
    private LinearLayout llItemView;
    private ImageView ivAvatar;
    private TextView tvCirle;
    private TextView tvName;
    private TextView tvAddress;
    private LinearLayout llCinemaAction;
    
    private CategoryDTO item = new CategoryDTO();

	public CategoryCell(Context context) {
        super(context);
        initView(context);
    }

    public CategoryCell(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }
    
    /**
     * initialize view for cell from layout category_cell_view.
     */
    private void initView(Context context) {
        // The layout is inflated with this row as its root, so its views become children of the
        // row and the call returns the row itself, which is why it can be cast to LinearLayout.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llItemView = (LinearLayout) inflater.inflate(R.layout.category_cell_view,
                this);
        
        //get view from layout.
        ivAvatar = (ImageView) llItemView.findViewById(R.id.iv_avatar);
        tvCirle = (TextView) llItemView.findViewById(R.id.tv_cirle);
        tvName = (TextView) llItemView.findViewById(R.id.tv_name);
        tvAddress = (TextView) llItemView.findViewById(R.id.tv_address);
    }

    /**
     * set listener click.
     */
    public void setListener(OnCompositeControlListener listener) {
        this.listener = listener;
    }
    
    /**
     * Twelve color resources, indexed by a character code modulo the array length; green appears
     * twice, so it comes up for more letters than the other colors.
     */
    private int[] icon_color = {R.color.teal, R.color.red, R.color.green, R.color.cyan,
    		R.color.light_blue, 2131427373, R.color.purple, 2131427444, R.color.yellow,
    		R.color.dark_dray, R.color.green, R.color.dark_green};
    
    /**
     * update UI for cell.
     */
    public void updateData(CategoryDTO item) {
        this.item = item;
        
        // the circle shows the first letter, colored by that letter
        char c = KunKunUtils.getTitleCategory(item.title, 0).charAt(0);
        // The character code picks the color, e.g. 'B' is 66 and 66 % 12 = 6, which selects
        // purple; the same letter always maps to the same color.
        int i = c % icon_color.length;
        KunKunUtils.setColorButtonOval(tvCirle, getResources().getColor(icon_color[i]));
        
        tvCirle.setText(String.valueOf(c));
        tvName.setText(KunKunUtils.getTitleCategory(item.title, 0));
    }
    
}
