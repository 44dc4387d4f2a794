/*
 * Shows a checklist of reminder slots for one push type, chosen by pushType: three daily times,
 * seven week days or three unread-reminder times. checkedValues is the caller's array, reset in
 * place to 100 by the constructor; each row writes its own index into its slot when checked and
 * 100 when unchecked, and getCheckedValues returns that same array. savedSettings lists row
 * indices that start checked and is applied on every bind. In daily mode a click on a box unchecks
 * every other collected box, giving single choice, while weekly and unread rows toggle freely from
 * the whole row.
 */
package com.solletra.gmbw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.BaseActivity;
import com.solletra.gmbw.entity.PushSetting;

import java.util.ArrayList;
import java.util.List;

public class PushRemindAdapter extends RecyclerView.Adapter<PushRemindAdapter.MyViewHolder> {
    private BaseActivity activity;
    /**
     * Labels for weekly rows, indexed by position, so the week array needs at least seven entries.
     */
    String weekNames[];
    private int pushType;
    LayoutInflater inflater;
    /**
     * Slot i holds i while row i is checked and 100 otherwise; the caller must size the array to
     * at least getItemCount.
     */
    private int checkedValues[];
    PushSetting.PushBean pushBean;
    /**
     * Row indices to show as checked on bind; for example, {0, 2} checks the first and third rows.
     */
    private int[] savedSettings;
    /**
     * Daily click handling walks this list to uncheck the other rows' boxes.
     */
    private List<CheckBox> checkBoxes;

    public PushRemindAdapter(BaseActivity activity, int pushType, int[] checkedValues, PushSetting.PushBean pushBean, int[] savedSettings) {
        this.pushType = pushType;
        inflater = LayoutInflater.from(activity);
        // 100 表示未选中
        for (int i=0;i<checkedValues.length;i++){
            // Writes into the caller's array, so the caller sees the reset at once and shares the
            // array from here on.
            checkedValues[i] = 100;
        }
        this.checkedValues = checkedValues;
        this.activity = activity;
        weekNames = this.activity.getApplicationContext().getResources().getStringArray(R.array.week);
        this.pushBean = pushBean;
        this.savedSettings = savedSettings;
        checkBoxes = new ArrayList<>();
    }

    @Override
    public PushRemindAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_push_remind, parent, false));
    }

    @Override
    public void onBindViewHolder(final PushRemindAdapter.MyViewHolder holder, final int position) {
        // Each box goes in at its row index, which is the index the daily click loop compares with
        // position.
        checkBoxes.add(position,holder.cb);
        // A recycled holder still has the last row's listener and box state: drop the listener and
        // show this row's slot before the saved settings are applied.
        holder.cb.setOnCheckedChangeListener(null);
        // A slot equal to its own index means checked; right after the constructor every slot is
        // 100, so rows start unchecked until the saved settings below apply.
        holder.cb.setChecked(checkedValues[position] == position);
        String time = "";
        switch (pushType){
            case 0://每日提醒
                    switch (position) {
                        case 0:
                            time = pushBean.getPushTimeEveryDayAlerts().get(0);
                            // Any saved entry equal to 0 checks row 0; with savedSettings {0, 2},
                            // rows 0 and 2 end up checked and slots 0 and 2 hold 0 and 2.
                            for (int j = 0; j < savedSettings.length; j++) {
                                if (savedSettings[j] == 0) {
                                    holder.cb.setChecked(true);
                                    checkedValues[0] = 0;
                                }
                            }
                            break;
                        case 1:
                            time = pushBean.getPushTimeEveryDayAlerts().get(1);
                            for (int j = 0; j < savedSettings.length; j++) {
                                if (1 == savedSettings[j]) {
                                    holder.cb.setChecked(true);
                                    checkedValues[1] = 1;
                                }
                            }
                            break;
                        case 2:
                            time = pushBean.getPushTimeEveryDayAlerts().get(2);
                            for (int j = 0; j < savedSettings.length; j++) {
                                if (2 == savedSettings[j]) {
                                    holder.cb.setChecked(true);
                                    checkedValues[2] = 2;
                                }
                            }
                            break;
                    }
                    // With nothing saved, daily row 1 is shown and counted as checked.
                    if (savedSettings.length==0&&position==1){
                        holder.cb.setChecked(true);
                        checkedValues[1] = 1;
                    }
                // Runs after the box has toggled itself. Unchecking the other boxes fires their
                // change listeners, which set those rows' slots back to 100.
                holder.cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i=0;i<checkBoxes.size();i++){
                            if (position!=i){
                                checkBoxes.get(i).setChecked(false);
                            }
                        }
                    }
                });
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            // Rows 0 to 2 each write their own index, which has the same effect as
                            // checkedValues[position] = position.
                            switch (position) {
                                case 0:
                                    checkedValues[0] = 0;
                                    break;
                                case 1:
                                    checkedValues[1] = 1;
                                    break;
                                case 2:
                                    checkedValues[2] = 2;
                                    break;
                            }

                        } else {
                            // Unchecking, including from the click loop above, marks the slot with
                            // 100.
                            checkedValues[position] = 100;
                        }
                    }
                });
                holder.tv_time.setText(time);
                break;
            case 1://每周提醒
                holder.tv_time.setText(weekNames[position]);
                // Any saved entry equal to this week-day index checks the row.
                for (int j = 0; j < savedSettings.length; j++) {
                    if (position == savedSettings[j]) {
                        holder.cb.setChecked(true);
                        checkedValues[position] = position;
                    }
                }
                // Tapping anywhere on the row flips the box, which then fires the change listener
                // below.
                holder.ll_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.cb.isChecked()){
                            holder.cb.setChecked(false);
                        }else{
                            holder.cb.setChecked(true);
                        }
                    }
                });
                // Set after the saved state is applied; the earlier setChecked calls ran with no
                // listener, so the slot writes above are done by hand.
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            checkedValues[position] = position;
                        } else {
                            checkedValues[position] = 100;
                        }
                    }
                });
                break;
            case 2://未读提醒
                switch (position) {
                    case 0:
                        // The unread time list needs at least three entries, one per row.
                        time = pushBean.getNotFinishTimeAlerts().get(0);
                        for (int j = 0; j < savedSettings.length; j++) {
                            if (savedSettings[j] == 0) {
                                holder.cb.setChecked(true);
                                checkedValues[0] = 0;
                            }
                        }
                        break;
                    case 1:
                        time = pushBean.getNotFinishTimeAlerts().get(1);
                        for (int j = 0; j < savedSettings.length; j++) {
                            if (1 == savedSettings[j]) {
                                holder.cb.setChecked(true);
                                checkedValues[1] = 1;
                            }
                        }
                        break;
                    case 2:
                        time = pushBean.getNotFinishTimeAlerts().get(2);
                        for (int j = 0; j < savedSettings.length; j++) {
                            if (2 == savedSettings[j]) {
                                holder.cb.setChecked(true);
                                checkedValues[2] = 2;
                            }
                        }
                        break;
                }
                // Same row-wide toggle as in weekly mode; unread rows have no single-choice click
                // loop.
                holder.ll_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.cb.isChecked()){
                            holder.cb.setChecked(false);
                        }else{
                            holder.cb.setChecked(true);
                        }
                    }
                });
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            checkedValues[position] = position;
                        } else {
                            checkedValues[position] = 100;
                        }
                    }
                });
                holder.tv_time.setText(time);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Seven rows for weekly mode and three for daily and unread modes.
        return pushType==1?7:3;
    }

    /**
     * Returns the live shared array, not a copy.
     */
    public int[] getCheckedValues() {
        return checkedValues;
    }

    /**
     * The fields are not private, which the binding class in this package needs in order to assign
     * them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.cb)
        CheckBox cb;
        @BindView(R.id.ll_check)
        LinearLayout ll_check;
        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three fields by id and fails if a view is missing.
            ButterKnife.bind(this,itemView);
        }
    }
}
