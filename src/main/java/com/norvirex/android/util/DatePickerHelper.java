/*
 * Shows date, time and combined date-then-time picker dialogs and hands the chosen value, as a
 * formatted string, to the hosting activity, which must implement PickerCallback. The show methods
 * store the formats and the mode in static fields that the dialog fragments read later, so only
 * one picker flow can run at a time. In date-time mode the date fragment stores the picked day and
 * opens the time picker, and the time handler combines both using the two formats.
 */
package com.norvirex.android.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerHelper {

    /**
     * Static state shared by the helper and both fragments: the show methods set it before a
     * dialog opens, and the set callbacks read it.
     */
    static boolean isDateTimeMode;
    static String dateFormat, timeFormat, dateTimeFormat;
    /**
     * The date picked in the first step of the date-time flow, held until a time is chosen.
     */
    static int year, month, day;
    Activity activity;

    public static void showTimePicker(Activity activity, String format) {
        timeFormat = format;
        // Time-only mode unless the date-time flow sets it again after this call.
        isDateTimeMode = false;
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        DialogFragment dFragment = new TimePickerFragment();
        dFragment.show(appCompatActivity.getSupportFragmentManager(), "Time Picker");
    }

    public void showDatePicker(Activity activity, String format, long minDate, long maxDate, long initDate) {
        dateFormat = format;
        isDateTimeMode = false;

        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        DialogFragment dFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        // The bounds and the starting date go in the fragment arguments; a value of zero or below
        // means that bound is left unset, or that the picker starts on today.
        bundle.putLong("extra_min_date", minDate);
        bundle.putLong("extra_max_date", maxDate);
        bundle.putLong("extra_init_date", initDate);

        dFragment.setArguments(bundle);
        FragmentManager fManager = appCompatActivity.getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.add(dFragment, "Date Picker");
        fTransaction.commit();
    }

    public void showDateTimePicker(Activity activity, String dateformat, String timeformat, long minDate, long maxDate, long initDate) {
        dateFormat = dateformat;
        timeFormat = timeformat;
        // Makes the date fragment open the time picker instead of reporting the date.
        isDateTimeMode = true;
        this.activity = activity;
        dateFormat = dateformat;

        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        DialogFragment dFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_min_date", minDate);
        bundle.putLong("extra_max_date", maxDate);
        bundle.putLong("extra_init_date", initDate);
        
        dFragment.setArguments(bundle);
        dFragment.show(appCompatActivity.getSupportFragmentManager(), "Date Picker");
    }

    public interface PickerCallback {
        public void onDateSelected(String dateStr);
        public void onTimeSelected(String dateStr);
        public void onDateTimeSelected(String dateStr);
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            long minDate = getArguments().getLong("extra_min_date", 0);
            long maxDate = getArguments().getLong("extra_max_date", 0);
            long initDate = getArguments().getLong("extra_init_date", 0);

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            if(initDate > 0)
                c.setTimeInMillis(initDate);

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = new
                    DatePickerDialog(getActivity(), this, year, month, day);
            // The minimum and maximum take milliseconds since the epoch, the same values passed to
            // the show methods.
            if(minDate > 0)
                dialog.getDatePicker().setMinDate(minDate);
            if(maxDate > 0)
                dialog.getDatePicker().setMaxDate(maxDate);

            return dialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            dateTimeFormat = dateFormat;
            // The hosting activity must implement PickerCallback, or this cast throws
            // ClassCastException.
            PickerCallback pickerCallback = (PickerCallback)getActivity();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            if(isDateTimeMode) {
                // DatePicker and Calendar both count months from zero, so the month passes through
                // unchanged.
                DatePickerHelper.year = year;
                DatePickerHelper.month = month;
                DatePickerHelper.day = day;
                DatePickerHelper.showTimePicker(getActivity(), timeFormat);
                // showTimePicker clears the flag, so it is set again here for onTimeSet to take
                // the date-time branch.
                isDateTimeMode = true;
            } else {
                // When the date format is empty, no callback is made and the picked date is
                // dropped.
                if (!AppUtils.isEmptyString(dateFormat)) {
                    DateFormat defaultFormat =
                            new SimpleDateFormat(dateFormat);
                    String dateStr = defaultFormat.format(calendar.getTime());
                    if (pickerCallback != null)
                        pickerCallback.onDateSelected(dateStr);
                }
            }
        }
    }

    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // The dialog takes the hour of day even when it shows a 12-hour view.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, false);
        }

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            PickerCallback pickerCallback = (PickerCallback)getActivity();
            Calendar calendar = Calendar.getInstance();
            // Only the hour and minute are set; in time-only mode the date part stays today's
            // date.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            if(isDateTimeMode){
                // Joins the two patterns with a space, so "dd/MM/yyyy" and "hh:mm a" give
                // "dd/MM/yyyy hh:mm a".
                dateTimeFormat = String.format("%s %s", dateFormat, timeFormat);
                // Replaces the date part with the day stored by the date step, so the result holds
                // both the picked date and the picked time.
                calendar.set(DatePickerHelper.year, DatePickerHelper.month, DatePickerHelper.day, hourOfDay, minute);
                DateFormat defaultFormat =
                        new SimpleDateFormat(dateTimeFormat);
                String dateStr = defaultFormat.format(calendar.getTime());
                pickerCallback.onDateTimeSelected(dateStr);
            } else {
                DateFormat defaultFormat =
                        new SimpleDateFormat(timeFormat);
                String dateStr = defaultFormat.format(calendar.getTime());
                pickerCallback.onTimeSelected(dateStr);
            }
        }
    }

    /**
     * A form that picks its dates here and its images from the gallery or camera (TournamentRegistrationActivity):
     * it gets the chosen date through PickerCallback.onDateSelected.
     */
    public interface Listener extends PickerCallback {
        /**
         * Empty defaults let an implementor that only picks dates skip the time callbacks.
         */
        default void onTimeSelected(String dateStr) {
        }

        default void onDateTimeSelected(String dateStr) {
        }

        void openGallery();

        void onPhotoPicked(String imagePath);

        void onPhotoFailed(String error);

        void onPermissionDenied();

        void onCameraCancelled();
    }
}
