/*
 * Shows a month calendar of six rows and seven columns that switches between two pre-built page
 * layouts. Each date cell can carry an icon and a text background, looked up in maps keyed by
 * "yyyy-MM-dd" strings. initViews builds both pages once. updateDays then fills whichever page
 * currentPage points to, using firstDayOfMonth as the reference and recording each cell's date
 * string in dayDates. showNextMonth and showPreviousMonth swap currentPage before updating, so the
 * hidden page is refilled and then slid into view. Taps are reported with row, column and date
 * string. Horizontal flings are only forwarded to OnNextAndLastClickListener.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvinor.shuimian.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MonthlyReportView extends MyViewFlipper implements GestureDetector.OnGestureListener{

	/**
	 * Receives fling gestures from onFling, which only calls it and never changes the month by
	 * itself.
	 */
	OnNextAndLastClickListener onNextAndLastClickListener;
	
	public static final int weekHeaderColor = Color.parseColor("#9DB1E2");//星期标题的文字颜色
	public static final int dayColor = Color.parseColor("#9DB1E2");//本月日期的文字颜色
	
	public static final int otherMonthColor = Color.parseColor("#455889");//上月和下月日期的文字颜色
	public static final int whiteColor = Color.parseColor("#FFFFFF");//有图标或背景的日期文字颜色

	private Animation leftInAnimation;

	private Animation leftOutAnimation;

	private Animation rightInAnimation;

	private Animation rightOutAnimation;

	private LinearLayout pageOne;

	private LinearLayout pageTwo;

	private LinearLayout currentPage;

	/**
	 * buildPage, updateDays and dayDates all assume 6 x 7 = 42 cells. That is enough for any
	 * month: a 31-day month starting on Saturday needs 6 + 31 = 37.
	 */
	private int rowCount = 6;
	
	private int columnCount = 7;

	/**
	 * Holds the date string of each cell of the page last filled by updateDays, and the click
	 * handler reads it. Both pages share this array, so it matches the visible page only after
	 * updateDays has run for that page.
	 */
	private String[][] dayDates = new String[rowCount][columnCount];

	private int currentYear;

	private int currentMonth;

	/**
	 * Read only in initViews to choose the starting month, so replacing it later through
	 * setThisday does not move the displayed month.
	 */
	private Date thisday = new Date();
	
	/**
	 * Day 1 of the shown month. Its getYear() counts years since 1900 and its getMonth() is
	 * zero-based, and every Date constructor and getDaysInMonth call below relies on that.
	 */
	private Date firstDayOfMonth;
	private int dayIconSize;

	private OnCalendarClickListener onCalendarClickListener;

	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	/**
	 * Both maps take formatDate strings as keys. dayImageMap values are drawable resource ids for
	 * the cell icon, and dayBgColorMap values are resource ids for the date text background.
	 * Changes appear only after updateDays runs, for example through refresh.
	 */
	private Map<String, Integer> dayImageMap;
	private Map<String, Integer> dayBgColorMap;

	/**
	 * Header labels with Sunday first, matching Date.getDay(), where 0 is Sunday.
	 */
	private int[] weekDayNames = new int[] { R.string.sunday,
			R.string.monday, R.string.tuesday, R.string.wednesday,
			R.string.thursday, R.string.friday, R.string.saturday };

	private GestureDetector gestureDetector;

	/** This listener will be called when the current calendar is changed. */
	public interface OnCalendarDateChangedListener {
		/**
		 * 日期改变的时候回调
		 * 
		 * @param currentYear
		 *            日历上显示的当前年
		 * @param currentMonth
		 *            日历上显示的当前月
		 */
		void onDateChanged(int currentYear, int currentMonth);
	}

	public interface OnCalendarClickListener {
		/**
		 * 日历点击的回调
		 * 
		 * @param row
		 *            日历中的哪一行
		 * @param column
		 *            日历中的哪一列
		 * @param date
		 *            点击的日期
		 */
		void onDayClick(int row, int column, String date);
	}

	/**
	 * The maps are created before initViews because initViews ends in updateDays, which reads
	 * them.
	 */
	public MonthlyReportView(Context context) {
		super(context);
		dayImageMap = new HashMap<String, Integer>();
		dayBgColorMap = new HashMap<String, Integer>();
		initViews();
	}

	public MonthlyReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dayImageMap = new HashMap<String, Integer>();
		dayBgColorMap = new HashMap<String, Integer>();
		initViews();
	}
	
	private float historyMargin;

	/**
	 * Order matters here: historyMargin is read before buildPage uses it, and the current month is
	 * set before updateDays. Only pageOne is filled at this point, since currentPage is pageOne;
	 * pageTwo is first filled when a month change switches to it.
	 */
	private void initViews() {

		historyMargin = getResources().getDimension(R.dimen.historyscore_tb);
		dayIconSize = (int) getResources().getDimension(R.dimen.dp_25);
		
		gestureDetector = new GestureDetector(getContext(),this);
		
		this.leftInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.animator.push_left_in);
		this.leftOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.animator.push_left_out);
		this.rightInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.animator.push_right_in);
		this.rightOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.animator.push_right_out);
		leftInAnimation.setDuration(400);
		leftOutAnimation.setDuration(400);
		rightInAnimation.setDuration(400);
		rightOutAnimation.setDuration(400);
		this.pageOne = new LinearLayout(getContext());
		this.pageOne.setOrientation(LinearLayout.VERTICAL);
		this.pageOne.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		this.pageTwo = new LinearLayout(getContext());
		this.pageTwo.setOrientation(LinearLayout.VERTICAL);
		this.pageTwo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		this.currentPage = pageOne;
		this.addView(pageOne);
		this.addView(pageTwo);
		buildPage(pageOne);
		buildPage(pageTwo);

		currentYear = thisday.getYear() + 1900;//getYear返回当前年份与1900的差值
		currentMonth = thisday.getMonth();
		firstDayOfMonth = new Date(currentYear - 1900, currentMonth, 1);//用来作参考点的月首天
		updateDays();
	}

	/**
	 * Each page gets two children: index 0 is the weekday header row, and index 1 is the body of
	 * six week rows of seven RelativeLayout cells each. getDailyView and getDayCell depend on this
	 * exact child order.
	 */
	private void buildPage(LinearLayout page) {//搭建日历表的框架
		LinearLayout table = new LinearLayout(getContext());
		table.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		layoutParams.setMargins(0, 0, 0, (int)(historyMargin * 1.2));
		
		table.setLayoutParams(layoutParams);

		page.addView(table);
		//日历第一行 日一二三四五六
		for (int i = 0; i < columnCount; i++) {
			TextView label = new TextView(getContext());
			label.setGravity(Gravity.CENTER);
			label.setTextSize(13);
			label.setText(weekDayNames[i]);
			label.setTextColor(weekHeaderColor);
			label.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1));
			table.addView(label);
		}
		//其后的6行日期
		LinearLayout tableBody = new LinearLayout(getContext());
		tableBody.setOrientation(LinearLayout.VERTICAL);
		// The body's weight of 7 against the header's weight of 1 gives it seven eighths of the
		// height left after the header margin. Each week row then takes one sixth of the body.
		tableBody.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,7));
		page.addView(tableBody);

		for (int row = 0; row < rowCount; row++) {
			LinearLayout weekRow = new LinearLayout(getContext());
			weekRow.setOrientation(LinearLayout.HORIZONTAL);
			weekRow.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1));
			tableBody.addView(weekRow);
			for (int col = 0; col < columnCount; col++) {
				RelativeLayout dayCell = new RelativeLayout(
						getContext());
					dayCell.setLayoutParams(new LinearLayout.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 1));
					weekRow.addView(dayCell);
					dayCell.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Recovers the cell position from the view tree rather than from loop
						// variables. Column is the cell's index in its week row, and row is that
						// week row's index in the body; for example, the third cell of the second
						// row gives row 1, column 2.
						ViewGroup parent = (ViewGroup) v.getParent();
						int column = 0;
						for (int i = 0; i < parent.getChildCount(); i++) {
							if (v.equals(parent.getChildAt(i))) {
								column = i;
								break;
							}
						}
						ViewGroup site = (ViewGroup) parent
								.getParent();
						int row = 0;
						for (int i = 0; i < site.getChildCount(); i++) {
							if (parent.equals(site.getChildAt(i))) {
								row = i;
								break;
							}
						}
						// The date comes from dayDates, so a tap on a leading or trailing cell
						// reports a date in the neighbouring month.
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onDayClick(row, column,
									dayDates[row][column]);
						}
					}

				});
			}
		}
	}

	/**
	 * Walks all 42 cells of currentPage in row order. Leading cells get the previous month's last
	 * days, then date runs from 1 to maxDay, then nextMonthDate restarts at 1 for the remaining
	 * cells. Each cell's ImageView (child 0) and TextView (child 1) are created on first use and
	 * reused afterwards, so each branch resets whatever icon or background it does not set.
	 */
	private void updateDays() {
		int firstDayWeek = firstDayOfMonth.getDay();
		int maxDay = getDaysInMonth(firstDayOfMonth.getYear(),
				firstDayOfMonth.getMonth());
		int date = 1;
		int nextMonthDate = 1;
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < columnCount; col++) {
				// Fills all leading cells of row 0 in one pass, and only when the month does not
				// start on Sunday.
				if (row == 0 && col == 0 && firstDayWeek != 0) {
					int lastMonthYear = firstDayOfMonth.getMonth() == 0 ? (firstDayOfMonth
							.getYear() - 1)
							: firstDayOfMonth.getYear();
					int lastMonth = firstDayOfMonth.getMonth() == 0 ? 11
							: (firstDayOfMonth.getMonth() - 1);
					// First leading day number. Example: a month starting on Wednesday has
					// firstDayWeek 3; if the previous month has 31 days, firstDay is 31 - 3 + 1 =
					// 29, so cells 0 to 2 show 29, 30 and 31. For January the previous month is
					// December of the year before.
					int firstDay = getDaysInMonth(lastMonthYear, lastMonth)
							- firstDayWeek + 1;
					for (int i = 0; i < firstDayWeek; i++) {
						int showDay = firstDay + i;
						RelativeLayout dayCell = getDayCell(0, i);
						dayCell.setGravity(Gravity.CENTER);
						ImageView dayImage = null;
						// Clearing the reused icon removes whatever the previously shown month
						// left in this cell.
						if (dayCell.getChildCount() > 0) {
							dayImage = (ImageView) dayCell.getChildAt(0);
							dayImage.setImageResource(0);
						} else {
							RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
									dayIconSize, dayIconSize);
							parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
							parentParams.addRule(RelativeLayout.CENTER_VERTICAL);
							dayImage = new ImageView(getContext());
							dayImage.setImageResource(0);
							dayImage.setLayoutParams(parentParams);
							dayCell.addView(dayImage);
						}

						TextView dayText = null;
						if (dayCell.getChildCount() > 1) {
							dayText = (TextView) dayCell.getChildAt(1);
						} else {
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							dayText = new TextView(getContext());
							dayText.setTextSize(13);
							dayText.setLayoutParams(layoutParams);
							dayText.setGravity(Gravity.CENTER);
							dayCell.addView(dayText);
						}
						dayText.setText(Integer.toString(showDay));
						dayText.setTextColor(otherMonthColor);
						// Leading cells never consult either map, so they show no icon and no
						// background.
						dayDates[0][i] = formatDate(new Date(lastMonthYear,
								lastMonth, showDay));
						dayText.setBackgroundColor(0);
					}

					// Moves the inner loop past the cells just filled; after col++ it resumes at
					// column firstDayWeek with date 1.
					col = firstDayWeek - 1;
				} else {
					RelativeLayout dayCell = getDayCell(row, col);
					dayCell.setGravity(Gravity.CENTER);
					ImageView dayImage = null;
					if (dayCell.getChildCount() > 0) {
						dayImage = (ImageView) dayCell.getChildAt(0);
						dayImage.setImageResource(0);
					} else {
						RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
								dayIconSize, dayIconSize);
						parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						parentParams.addRule(RelativeLayout.CENTER_VERTICAL);
						dayImage = new ImageView(getContext());
						dayImage.setImageResource(0);
						dayImage.setLayoutParams(parentParams);
						dayCell.addView(dayImage);
					}

					TextView dayText = null;
					if (dayCell.getChildCount() > 1) {
						dayText = (TextView) dayCell.getChildAt(1);
					} else {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						dayText = new TextView(getContext());
						dayText.setTextSize(13);
						dayText.setLayoutParams(layoutParams);
						dayText.setGravity(Gravity.CENTER);
						dayCell.addView(dayText);
					}
					// Cells beyond maxDay belong to the next month.
					if (date <= maxDay) {
						dayDates[row][col] = formatDate(new Date(firstDayOfMonth.getYear(),
								firstDayOfMonth.getMonth(), date));
						dayText.setText(Integer.toString(date));
						dayText.setTextColor(dayColor);
						dayText.setBackgroundColor(0);
						// An entry in either map turns the text white. Both maps are checked, so a
						// cell can show an icon and a background together.
						if(dayImageMap.get(dayDates[row][col]) != null){
							dayText.setTextColor(whiteColor);
							dayImage.setImageResource(dayImageMap.get(dayDates[row][col]));
						}
						if(dayBgColorMap.get(dayDates[row][col]) != null){
							dayText.setTextColor(whiteColor);
							dayText.setBackgroundResource(dayBgColorMap.get(dayDates[row][col]));
						}
					
						
						bindDay(dayCell, row, col);

						date++;
					} else {

						// Trailing cells clear the icon but, unlike leading cells, still take a
						// background from dayBgColorMap.
						dayImage.setImageResource(0);
						if (firstDayOfMonth.getMonth() == 11) {//第十二个月
							dayDates[row][col] = formatDate(new Date(firstDayOfMonth.getYear() + 1,
									0, nextMonthDate));
						} else {
							dayDates[row][col] = formatDate(new Date(firstDayOfMonth.getYear(),
									firstDayOfMonth.getMonth() + 1,
									nextMonthDate));
						}
						dayText.setText(Integer.toString(nextMonthDate));
						dayText.setTextColor(otherMonthColor);
						if(dayBgColorMap.get(dayDates[row][col]) != null){
							dayText.setBackgroundResource(dayBgColorMap.get(dayDates[row][col]));
						}else{
							dayText.setBackgroundColor(0);
						}
						
						nextMonthDate++;
						
					}
				}
			}
		}
	}

	/**
	 * Toggles currentPage first so that updateDays refills the off-screen page, which is then
	 * flipped in with left-sliding animations. December rolls over to January of the next year.
	 * The listener receives a one-based month, so currentMonth 0 is reported as 1.
	 */
	public synchronized void showNextMonth() {
		if (currentPage == pageOne)
			currentPage = pageTwo;
		else
			currentPage = pageOne;
		setInAnimation(leftInAnimation);
		setOutAnimation(leftOutAnimation);

		if (currentMonth == 11) {
			currentYear++;
			currentMonth = 0;
		} else {
			currentMonth++;
		}
		firstDayOfMonth = new Date(currentYear - 1900, currentMonth, 1);
		updateDays();

		this.showNext();
		if (onCalendarDateChangedListener != null)
			onCalendarDateChangedListener.onDateChanged(currentYear,
					currentMonth + 1);
	}

	/**
	 * Mirrors showNextMonth, using right-sliding animations and rolling January back to December
	 * of the previous year. With only two pages, showPrevious lands on the same page that
	 * currentPage now names.
	 */
	public synchronized void showPreviousMonth() {
		if (currentPage == pageOne)
			currentPage = pageTwo;
		else
			currentPage = pageOne;
		setInAnimation(rightInAnimation);
		setOutAnimation(rightOutAnimation);

		if (currentMonth == 0) {
			currentYear--;
			currentMonth = 11;
		} else {
			currentMonth--;
		}
		firstDayOfMonth = new Date(currentYear - 1900, currentMonth, 1);
		updateDays();

		this.showPrevious();
		if (onCalendarDateChangedListener != null)
			onCalendarDateChangedListener.onDateChanged(currentYear,
					currentMonth + 1);
	}
	
	/**
	 * Only records the icon, so call refresh to redraw. The date must use formatDate's four-digit
	 * year and two-digit month and day, or it will not match any cell.
	 */
	public void setDayImage(String date, int imageId) {
		dayImageMap.put(date, imageId);
	}
	
	/**
	 * Refills currentPage, which is the visible page, from the current maps.
	 */
	public void refresh() {
		updateDays();
	}

	private void bindDay(RelativeLayout dayCell, int row, int col) {
		int childCount = dayCell.getChildCount();
		Integer image = dayImageMap.get(dayDates[row][col]);
	}

	/**
	 * Takes a year counted from 1900, as Date.getYear() returns it, and a zero-based month.
	 * clear() drops the current time fields so only year and month decide the result; month 1
	 * gives 28 or 29 depending on the leap year.
	 */
	private int getDaysInMonth(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// 初始化日期
		calendar.set(Calendar.YEAR, year + 1900);
		/** 月份是从0开始的 */
		calendar.set(Calendar.MONTH, month);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Compares only the start and end x positions, ignoring velocity and vertical movement. A move
	 * left of more than 20 pixels asks for the next month, and a move right of more than 20 asks
	 * for the previous one. Returns false in either case, so the fling is not reported as
	 * consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(e1.getX() - e2.getX() > 20){
			if(onNextAndLastClickListener != null){
				onNextAndLastClickListener.onNext();
			}
		}else if(e1.getX() - e2.getX() < -20){
			if(onNextAndLastClickListener != null){
				onNextAndLastClickListener.onPrevious();
			}
		}
		return false;
	}
	

	public interface OnNextAndLastClickListener{
		public void onNext();
		public void onPrevious();
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Index 1 is the body built by buildPage, and row selects one of its week rows. The lookup
	 * always reads currentPage.
	 */
	private LinearLayout getDailyView(int row) {
		return (LinearLayout) ((LinearLayout) currentPage.getChildAt(1))
				.getChildAt(row);
	}

	private RelativeLayout getDayCell(int row, int column) {
		LinearLayout dailyView = getDailyView(row);
		return (RelativeLayout) dailyView.getChildAt(column);
	}

	/**
	 * Builds the yyyy-MM-dd strings used as keys in both maps and passed to click listeners. For
	 * example, month index 2 and day 5 become "-03-05" after the year.
	 */
	private String formatDate(Date date) {
		return zeroPad(date.getYear() + 1900, 4) +"-"
				+ zeroPad(date.getMonth() + 1, 2) +"-" + zeroPad(date.getDate(), 2);
	}

	/**
	 * Pads with zeros only when length is 4 or 2; any other length returns the plain number.
	 * Example: zeroPad(7, 2) gives "07", and zeroPad(7, 4) gives "0007".
	 */
	private static String zeroPad(int inValue, int length) {

		String outValue = "" + inValue;
		if (length == 4) {
			if (inValue < 10) {
				outValue = "000" + inValue;
			} else if (inValue < 100 && inValue > 10) {
				outValue = "00" + inValue;
			} else if (inValue < 1000 && inValue > 100) {
				outValue = "0" + inValue;
			}
		} else if (length == 2) {
			if (inValue < 10) {
				outValue = "0" + inValue;
			}
		}
		return outValue;
	}
	
	/**
	 * The flipper's own dispatch is skipped only when the detector reports the event as handled.
	 * Otherwise MyViewFlipper and the child cells still receive it, which keeps cell clicks
	 * working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {//将touch事件传递给当前界面的GestureDetector，以由OnFling抓取和判断左右滑动
		if(gestureDetector != null && gestureDetector.onTouchEvent(ev)){
			return true;
		}else{
		return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public OnNextAndLastClickListener getOnNextAndLastClickListener() {
		return onNextAndLastClickListener;
	}

	public void setOnNextAndLastClickListener(OnNextAndLastClickListener onNextAndLastClickListener) {
		this.onNextAndLastClickListener = onNextAndLastClickListener;
	}

	public OnCalendarClickListener getOnCalendarClickListener() {
		return onCalendarClickListener;
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public OnCalendarDateChangedListener getOnCalendarDateChangedListener() {
		return onCalendarDateChangedListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	public Date getThisday() {
		return thisday;
	}

	public void setThisday(Date thisday) {
		this.thisday = thisday;
	}

	public Map<String, Integer> getDayBgColorMap() {
		return dayBgColorMap;
	}

	/**
	 * Replaces the map that updateDays reads, so call refresh to apply it. Values go to
	 * setBackgroundResource, so they must be resource ids, not colour values.
	 */
	public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
		this.dayBgColorMap = dayBgColorMap;
	}
}
