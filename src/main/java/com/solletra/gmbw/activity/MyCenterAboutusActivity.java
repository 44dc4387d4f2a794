package com.solletra.gmbw.activity;

import android.os.Bundle;
import android.view.View;

import com.solletra.gmbw.R;

public class MyCenterAboutusActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        // The layout inflates into the base class's contentFrame; header setup follows in
        // onAfterCreate.
        contentView = View.inflate(this, R.layout.activity_mycenter_aboutus, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        titleTv.setText("关于我们");
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setOnClickListener(this);
        titleLeftBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Only the header back button is wired; it finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                finish();
                break;
        }
    }


}
