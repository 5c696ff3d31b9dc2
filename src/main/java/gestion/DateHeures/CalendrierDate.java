/*
 * Shows Android date and time picker dialogs preset to the current moment, then turns the user's
 * choice into zero-padded text for a registered listener. AfficherCalendrier and AfficherHeures
 * pass this object as the dialog callback, so onDateSet or onTimeSet runs when the user confirms.
 * setListener must be called before then, or the result is dropped.
 */
package gestion.DateHeures;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class CalendrierDate implements DatePickerDialog.OnDateSetListener,
TimePickerDialog.OnTimeSetListener {

	Context context;

	 public CalendrierDate(Context context) {
		 this.context = context;
	 }
		
		// Déclaration de l'interface
		InterfaceCalendrierDate interfaceCalendrierDate;
		
		public void setListener(InterfaceCalendrierDate listener) {
	        this.interfaceCalendrierDate = listener; 
	    } 

	public		void	AfficherCalendrier() {

		DatePickerDialog	DatePick	=	null;
		Calendar 			calendar	=	null;

		int day			=	0;
		int month		=	0;
		int year		=	0;

		calendar 	= Calendar.getInstance();
		day			= calendar.get(Calendar.DAY_OF_MONTH);
		month		= calendar.get(Calendar.MONTH);
		year		= calendar.get(Calendar.YEAR);

		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so month is passed unchanged.
		DatePick = new DatePickerDialog(this.context,this, year, month, day);
		DatePick.getDatePicker().setCalendarViewShown(false);
		DatePick.setTitle("Sélectionner le Jour");
		DatePick.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			
		String jour			=	String.valueOf(dayOfMonth);
		// monthOfYear is zero-based, so 1 is added: month index 2 becomes "3", then "03" after
		// padding.
		String mois			=	String.valueOf(monthOfYear+1);

		// Formatage des jours et mois au format 00
		jour = (dayOfMonth<=9)   ?  "0" + jour : jour;
		mois = (monthOfYear+1<=9)  ?  "0" + mois : mois;

		// For example, day 5 with month index 2 gives "05/03/" followed by the unpadded year.
		String dateFinal	=  	jour + "/" +mois+ "/" + year;

		// Without a listener the formatted date is silently discarded.
		if(interfaceCalendrierDate != null) {
			interfaceCalendrierDate.dateSelectionner(dateFinal); 
		}


	}

	public		void	AfficherHeures(){
		
			TimePickerDialog	TimePick	=	null;
			Calendar 			calendar	=	null;

			int Hour;
			int Minute;

			calendar 	= Calendar.getInstance();
			Hour	 	= calendar.get(Calendar.HOUR_OF_DAY);
			Minute		= calendar.get(Calendar.MINUTE);
			
			// true selects 24-hour mode, matching the HOUR_OF_DAY preset.
			TimePick = new TimePickerDialog(this.context, this, Hour, Minute, true);
			TimePick.setTitle("Sélectionner l'heure");
			TimePick.show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		String Heure		=	String.valueOf(hourOfDay);
		String Minute		=	String.valueOf(minute);

		// Formatage des heures et minutes au format 00

		Heure	=	(hourOfDay<=9)   ?  "0" + Heure  : Heure;
		Minute	=	(minute<=9)  ?  "0" + Minute 	 : Minute;

		// For example, 9 and 7 give "09:07".
		String HeureFinal			=  Heure + ":" + Minute;

		if(interfaceCalendrierDate != null) {
			interfaceCalendrierDate.HeureSelectionner(HeureFinal); 
		}

	}
		
}
