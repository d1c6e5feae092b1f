/*
 * Provides a title bar whose back area and delete label report taps through the Backs and Deletes
 * callbacks. The two-argument constructor inflates the layout into the view itself, finds its
 * children and attaches the click handlers.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisadex.zz.xianbingduozhi2.R;

public class TitleView extends LinearLayout {
    private Context context;
    Backs backs;
    Deletes deletes;
    TextView name;
    LinearLayout brck;
    TextView textdelete;

    public interface Backs{
        void quxiao();
    }
    public interface Deletes{
        void shanchu();
    }

    public TitleView(Context context) {
        super(context);
    }

    /**
     * Used when the view is declared in XML, and only this constructor inflates the layout and
     * finds the children.
     */
    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_titles, this);
        name = findViewById(R.id.name);
        brck = findViewById(R.id.brck);
        textdelete = findViewById(R.id.text_delete);
        initView();
    }

    private void initView() {
        brck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backs.quxiao();

            }
        });
        textdelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletes.shanchu();
            }
        });

    }

    /**
     * Both callbacks must be supplied before either area is tapped, because the handlers call them
     * without null checks.
     */
    public void titleinterfase(Backs backs, Deletes deletes){
        this.backs=backs;
        this.deletes=deletes;
    }

    public void setname(String names){
        name.setText(names);
    }
    public void setdelete(String deletees){
        textdelete.setText(deletees);
    }
}
