/*
 * Shows a list of attendance records, one row per record, with the shop name, the check-in and
 * check-out times in 12-hour form, the time worked as hours and minutes, and the date written out
 * in full. Binding sends each record's raw time strings through convertNormalTime for display and
 * through TimeDifference and formatHoursAndMinutes for the duration. The date goes through
 * parseDateToddMMyyyy. The holder is an inner class because it reads the adapter's context when it
 * applies fonts.
 */
package com.caltefen.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltefen.Model.AttendanceModel;
import com.caltefen.R;
import com.caltefen.Utils.ChangeFont;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder> {

    private List<AttendanceModel> list;
    private Context context;
    private String userid;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView shopname, intime, outtime, date, duration;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            intime = view.findViewById(R.id.intime);
            outtime = view.findViewById(R.id.outtime);
            duration = view.findViewById(R.id.duration);
            shopname = view.findViewById(R.id.shopname);

            ChangeFont changeFont = new ChangeFont();
            changeFont.overrideFonts(context, view, 1);
        }
    }

    public AttendanceAdapter(Context activity, ArrayList<AttendanceModel> list) {
        this.list = list;
        this.context = activity;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_attendance, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        AttendanceModel data = list.get(position);
        holder.shopname.setText(data.getShopname());

        String intime = convertNormalTime(data.getIntime());
        holder.intime.setText(intime);
        String outtime = convertNormalTime(data.getOuttime());
        holder.outtime.setText(outtime);

        // Both times are the record's raw HH:mm:ss strings, not the converted display text; for
        // example, in 09:30:00 and out 18:15:00 give 525 minutes, and the long is narrowed to int.
        int minutes = (int) TimeDifference(data.getIntime(), data.getOuttime());

        holder.duration.setText(formatHoursAndMinutes(minutes));

        String formattedDate = parseDateToddMMyyyy(data.getDate());

        holder.date.setText(formattedDate);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Parses both strings as times of day and returns the whole minutes from start to end,
     * dropping any leftover seconds. An end earlier than the start is taken as past midnight, so
     * 23:50:00 to 00:10:00 gives 20. Null or unparsable input returns 0 because the exception is
     * swallowed.
     */
    public long TimeDifference(String start, String end) {
        long totalMinutes = 0;
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            Date date1 = dateFormat.parse(start);
            Date date2 = dateFormat.parse(end);

            long diff = date2.getTime() - date1.getTime();
            if (diff < 0) {
                diff += TimeUnit.DAYS.toMillis(1);
            }
            totalMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

        } catch (Exception e) {

        }
        return totalMinutes;
    }
    /**
     * Splits minutes into hours and a two-digit minute part: 525 becomes 8:45 and 5 becomes 0:05.
     * Hours are neither padded nor capped, so 1500 gives 25:00.
     */
    public static String formatHoursAndMinutes(int totalMinutes) {
        Log.e("totalMinutes",""+totalMinutes);
        String minutes = Integer.toString(totalMinutes % 60);
        minutes = minutes.length() == 1 ? "0" + minutes : minutes;
        return (totalMinutes / 60) + ":" + minutes;
    }

    /**
     * Returns N/A when the input is null or does not match HH:mm:ss, because the placeholder is
     * only overwritten after a successful format; for example 14:05:00 becomes 02:05:00 PM, with
     * the marker text from the default locale.
     */
    public static String convertNormalTime(String inputTime) {
        String outputTime = "N/A";
        try {
            // 24-hour input to 12-hour output with AM/PM
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm:ss a");
            Date date = parseFormat.parse(inputTime);
            System.out.println(date);

            outputTime = displayFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputTime;
    }

    /**
     * Rewrites a yyyy-MM-dd string as the day, the full month name and the year in the default
     * locale. If parsing fails, the exception is printed and null is returned, which leaves the
     * date view empty.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
