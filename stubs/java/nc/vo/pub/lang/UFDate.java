/*
 * Stand-in for the ERP host's date type: a day, written yyyy-MM-dd.
 */
package nc.vo.pub.lang;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public final class UFDate implements Comparable<UFDate>, java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private final LocalDate date;

	public UFDate() {
		this(LocalDate.now());
	}

	public UFDate(String s) {
		this(LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim()));
	}

	public UFDate(Date d) {
		this(d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	public UFDate(long millis) {
		this(new Date(millis));
	}

	UFDate(LocalDate date) {
		this.date = date;
	}

	LocalDate local() {
		return date;
	}

	public int getYear() {
		return date.getYear();
	}

	public int getMonth() {
		return date.getMonthValue();
	}

	public int getDay() {
		return date.getDayOfMonth();
	}

	public String getStrYear() {
		return String.valueOf(getYear());
	}

	public String getStrMonth() {
		return String.format("%02d", getMonth());
	}

	public String getStrDay() {
		return String.format("%02d", getDay());
	}

	/** The day of the week: 0 Sunday to 6 Saturday. */
	public int getWeek() {
		return date.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : date.getDayOfWeek().getValue();
	}

	public long getMillis() {
		return toDate().getTime();
	}

	public Date toDate() {
		return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public UFDate getDateAfter(int days) {
		return new UFDate(date.plusDays(days));
	}

	public UFDate getDateBefore(int days) {
		return new UFDate(date.minusDays(days));
	}

	/** Days from the given date to this one. */
	public int getDaysAfter(UFDate from) {
		return (int) ChronoUnit.DAYS.between(from.date, date);
	}

	public static int getDaysBetween(UFDate from, UFDate to) {
		return to.getDaysAfter(from);
	}

	public int getDaysMonth() {
		return date.lengthOfMonth();
	}

	public static int getDaysMonth(int year, int month) {
		return LocalDate.of(year, month, 1).lengthOfMonth();
	}

	public boolean before(UFDate other) {
		return date.isBefore(other.date);
	}

	public boolean after(UFDate other) {
		return date.isAfter(other.date);
	}

	public int compareTo(UFDate other) {
		return date.compareTo(other.date);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDate && ((UFDate) o).date.equals(date);
	}

	@Override
	public int hashCode() {
		return date.hashCode();
	}

	@Override
	public String toString() {
		return date.toString();
	}
}
