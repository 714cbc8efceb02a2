package mk.forward.orthocal.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

/*
 * Shared helpers: network check, alerts, month names and the movable feasts and fasts
 */
public class Model {

	private Context context;

	/**
	 * Movable feasts: the letter the database uses and the days from Pascha.
	 */
	private static final LinkedHashMap<String, Integer> MOVABLE_FEASTS = new LinkedHashMap<String, Integer>();
	static {
		MOVABLE_FEASTS.put("c", -48); // Clean Monday
		MOVABLE_FEASTS.put("l", -8);  // Lazarus Saturday
		MOVABLE_FEASTS.put("v", -7);  // Palm Sunday
		MOVABLE_FEASTS.put("f", -2);  // Great Friday
		MOVABLE_FEASTS.put("p", 0);   // Pascha
		MOVABLE_FEASTS.put("a", 39);  // Ascension
		MOVABLE_FEASTS.put("t", 49);  // Holy Trinity
		MOVABLE_FEASTS.put("d", 50);  // Day of the Holy Spirit
	}

	// Activities build the model in their field initialisers, so the context is used only later.
	public Model(Context c) {
		context = c;
	}

	public boolean HaveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void createInternetDisabledAlert() {
		showClosingAlert(context, "Апликацијата бара интернет конекција. Вклучете ја и обидете се повторно.");
	}

	public static void showTrialExpiredAlert(Context context) {
		showClosingAlert(context, "Истече пробниот период на апликацијата.");
	}

	// an alert whose one button closes the activity
	private static void showClosingAlert(final Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
			.setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
			.setCancelable(false).setPositiveButton("Излез", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					((Activity) context).finish();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) sb.append("\n");
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static void showLiteAlert(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Оваа опција е достапна само во полната верзија на апликацијата.")
			.setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Needs a login token, which this edition never stores.
	public void changePassword(String email) {
		showLiteAlert(context);
	}

	// Needs a login token, which this edition never stores.
	public void deactivateAccount(String email) {
		showLiteAlert(context);
	}

	// the English month names used as the holidays key, and the Macedonian ones
	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December" };
	private static final int[] MONTHS_MK = { R.string.januarymk, R.string.februarymk, R.string.marchmk,
			R.string.aprilmk, R.string.maymk, R.string.junemk, R.string.julymk, R.string.augustmk,
			R.string.septembermk, R.string.octobermk, R.string.novembermk, R.string.decembermk };

	// 1..12 to the English month name, else ""
	public String parseMonth(int m) {
		return m >= 1 && m <= 12 ? MONTHS[m - 1] : "";
	}

	// 1..12 to the Macedonian month name, else ""
	public String parseMonthMK(int m) {
		return m >= 1 && m <= 12 ? context.getResources().getString(MONTHS_MK[m - 1]) : "";
	}

	// "August 15" to "15 Август"
	public String localize(String d) {
		String month = d.substring(0, d.lastIndexOf(" "));
		String day = d.substring(d.lastIndexOf(" ") + 1);
		String month_mk = "";
		for (int m = 1; m <= 12; m++) {
			if (parseMonth(m).equalsIgnoreCase(month)) {
				month_mk = parseMonthMK(m);
			}
		}
		return day + " " + month_mk;
	}

	// letter of the movable feast on date ("yyyy-M-d") in that year, or "none"
	public String dynamicHoliday(String date, int year) {
		String[] parts = date.trim().split("-");
		String day = Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-" + Integer.parseInt(parts[2]);
		for (String type : MOVABLE_FEASTS.keySet()) {
			if (dynamicHolidayDate(type, year).equals(day)) {
				return type;
			}
		}
		return "none";
	}

	// date ("yyyy-M-d") of the movable feast with that letter in that year
	public String dynamicHolidayDate(String type, int year) {
		Integer days = MOVABLE_FEASTS.get(type);
		if (days == null) return "";
		// Pascha by the rule of Paschalion.calculateOrthodoxEaster
		int b = (19 * (year % 19) + 15) % 30;
		int c = (2 * (year % 4) + 4 * (year % 7) - b + 34) % 7;
		boolean gregorian = year < 2100 & year > 1899;
		if (gregorian) c = c + b + 128;
		else c = c + b + 115;
		int m = c / 31;
		int d = c % 31 + (m < 5 ? 0 : 1);
		Calendar cal = new GregorianCalendar(year, m - 1, d);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
	}

	// the fast of the day ("yyyy-M-d") as the day view shows it
	public String Fasts(String date, int year) {
		TimeZone utc = TimeZone.getTimeZone("UTC");
		String[] parts = date.trim().split("-");
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[2]);
		Calendar cal = new GregorianCalendar(utc);
		cal.clear();
		cal.set(Integer.parseInt(parts[0]), month - 1, day);

		String[] pascha = dynamicHolidayDate("p", year).split("-");
		Calendar p = new GregorianCalendar(utc);
		p.clear();
		p.set(Integer.parseInt(pascha[0]), Integer.parseInt(pascha[1]) - 1, Integer.parseInt(pascha[2]));
		long diff = (cal.getTimeInMillis() - p.getTimeInMillis()) / (24L * 60 * 60 * 1000);

		if ((month == 1 && day >= 7 && day <= 17)
				|| (diff >= -69 && diff <= -64)
				|| (diff >= 0 && diff <= 6)
				|| (diff >= 50 && diff <= 55)) {
			return "Нема пост";
		}
		if (diff >= -55 && diff <= -49) {
			return "Разрешено млечно";
		}
		if (diff >= -48 && diff <= -1) {
			return "Велик пост";
		}
		if ((month == 11 && day >= 28) || month == 12 || (month == 1 && day <= 6)) {
			return "Божиќен пост";
		}
		if (month == 8 && day >= 14 && day <= 27) {
			return "Богородичен пост";
		}
		if (diff >= 57 && (month < 7 || (month == 7 && day <= 11))) {
			return "Петров пост";
		}
		if ((month == 1 && day == 18) || (month == 9 && (day == 11 || day == 27))) {
			return "Пост";
		}
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		if (weekday == Calendar.WEDNESDAY || weekday == Calendar.FRIDAY) {
			return "Пост (среда и петок)";
		}
		return "Нема пост";
	}

	/*
	 * Sorts rows of a list by the text of one key
	 */
	public class MapComparator implements Comparator<HashMap<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		public int compare(HashMap<String, String> first, HashMap<String, String> second) {
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return firstValue.compareTo(secondValue);
		}
	}
}
