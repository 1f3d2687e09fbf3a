/*
 * Draws a circular timer made of two background images, the remaining-time text, a hint line, a
 * progress arc that grows with time, and a play/pause image at the arc's leading end. A Runnable
 * posted on the view's own queue raises or lowers time by one each second, sends percent progress
 * to the listener and redraws. startTicks, restartTicks and startWithTotalSeconds post it;
 * stopTicks and resetToDefault remove it, and a stop request in MusicService also makes it halt.
 * Touches on the button toggle paused and pass the state to MusicService and to one of two
 * fragment singletons; other touches go to the ClickCallback.
 */
package com.torvinor.shuimian.m.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.MusicPlayer;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.sleep.v.MusicSetting1Fragment;
import com.torvinor.shuimian.sleep.v.MusicSetting2Fragment;

/**
 * 圆形计时自定义view，带播放/暂停按钮
 */
public class DiyTimeView extends AppCompatTextView {

	//-----------------------------------------------------
	// region 变量
	//-----------------------------------------------------

	// 进度条颜色
	private ColorStateList tintList = ColorStateList.valueOf(0);
	// 当前颜色
	private int currentColor;
	/** view X、Y 轴中心 */
	private int centerX, centerY;
	/** 圆半径 */
	private float radius;
	// 画笔
	private Paint arcPaint = new Paint();
	/** 进度类型（倒计时、计时） */
	private ProgressType progressType = DiyTimeView.ProgressType.COUNT_BACK;
	/** 时间总数 */
	private int totalSeconds= 1200;
	/** 当前时间 */
	private int time = 0;
	/** 时间文字画笔 */
	private TextPaint timePaint;
	/** 提示语画笔 */
	private TextPaint hintPaint;
	/** 圆背景图片 */
	private Bitmap lineBitmap;
	private Bitmap roundBitmap;
	/**
	 * Replaced on every onDraw by the pause or the play image, chosen from paused.
	 */
	private Bitmap playBitmap;
	/** 用来区分不同进度监听的ID */
	private int progressId=0;
	/** 进度监听 */
	private ProgressListener progressListener;
	/** 内边距，同时也是播放按钮的半边长 */
	private float inset=25;
	//空间大小
	final Rect drawingRect = new Rect();
	/** 当前时间描述 */
	private String txt ;
	// 暂停播放  标识
	private boolean paused = false;
	// 当前进度对应的旋转角度
	private double angleDegrees;
	// 额外间距
	private int extraSize;

	//-----------------------------------------------------
	// endregion 变量
	//-----------------------------------------------------

	//-----------------------------------------------------
	// region 事件监听
	//-----------------------------------------------------
	  /** 更新通知接口  */
	public interface ProgressListener {
		/**
		 * 剩余音乐时间通知
		 * @param progressId 进度ID，自定义以区分不同事件的接收
		 * @param progress 当前时间进度
		 */
		void onProgress(int progressId, int progress);
	}

	/**  单击回调接口  */
	public interface ClickCallback
	{
		void onClick();
	}

	/**
	 * Receives ACTION_DOWN touches that land outside the button square; may be null.
	 */
	private ClickCallback clickCallback;

	//-----------------------------------------------------
	// endregion 事件监听
	//-----------------------------------------------------

	//-----------------------------------------------------
	// region 定时
	//-----------------------------------------------------
	/** 定时任务 */
	private Runnable tickTask = new Runnable() {
		@Override
		public void run() {

			// A stop request makes the task return without reposting, so ticking stays halted
			// until restartTicks or startWithTotalSeconds clears the flag and posts again.
			if(MusicService.getInstance().isStopRequested()){
				return;
			}
			// Drops any other queued copy of this task, so only the one posted at the end stays
			// pending and ticks stay one per second.
			removeCallbacks(this);
			switch (progressType){
				case COUNT:
					// At a bound the task returns without reposting, so counting up stops at
					// totalSeconds and counting down stops at 0.
					if (time == totalSeconds) return;
					time++;
					break;
				case COUNT_BACK:
					if (time == 0) return;
					time--;
					break;
			}

			// This is only reached when time was already outside 0..totalSeconds. It is clamped
			// back, and ticking stops with no redraw and no listener call.
			if (time < 0 || time > totalSeconds) {
				time = clampTime(time);
				return;
			}

			if (progressListener != null) {
				// Percent of totalSeconds that time covers, truncated: with 1200 total and time
				// 300 this sends 25; under COUNT_BACK it falls from 100 toward 0.
				progressListener.onProgress(progressId, (int) (time / (float) totalSeconds * 100));
			}

			invalidate();
			postDelayed(this, 1000);
		}
	};

	//-----------------------------------------------------
	// endregion 定时
	//-----------------------------------------------------

	//-----------------------------------------------------
	// region 方法
	//-----------------------------------------------------
	public DiyTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context, attrs);
	}

	public int getTime() {
		return time;
	}

	/**
	 * Stored as given, with no clamping and no redraw; the new value appears on the next draw.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Only selects which button image onDraw uses; ticking is neither started nor stopped.
	 */
	public void setPause(boolean pause) {
		this.paused = pause;
		invalidate();
	}

	public boolean isPaused(){
		return paused;
	}

	public DiyTimeView(Context context) {
		this(context, null);
	}

	public DiyTimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Two white centred text paints (24sp time, 13sp hint) and a round-capped stroke paint, also
	 * used for the bitmaps, are created here, and the three images are decoded once.
	 */
	private void initPaints(Context context, AttributeSet attrs) {
		timePaint = new TextPaint();
		timePaint.setTextAlign(Paint.Align.CENTER);
		timePaint.setAntiAlias(true);
		timePaint.setTextSize(spToPx(getContext(), 24));
		timePaint.setColor(Color.parseColor("#FFFFFF"));

		hintPaint = new TextPaint();
		hintPaint.setTextAlign(Paint.Align.CENTER);
		hintPaint.setAntiAlias(true);
		hintPaint.setTextSize(spToPx(getContext(), 13));
		hintPaint.setColor(Color.parseColor("#FFFFFF"));

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);//设置笔为圆头
		arcPaint.setColor(Color.parseColor("#1A70FE"));

		lineBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sleeping_line);
		roundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sleeping_round);
		playBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.play_music);

		arcPaint.setAntiAlias(true);
	}

	/**
	 * Resolves tintList for the current drawable state and redraws only when the result differs
	 * from currentColor.
	 */
	private void updateColor() {
		int newColor = tintList.getColorForState(getDrawableState(), 0);
		if (currentColor != newColor) {
			currentColor = newColor;
			invalidate();
		}
	}

	/**
	 * 调节时间范围
	 * @param duration 时间
	 * @return 限制在0到总时间之间的时间
	 */
	private int clampTime(int duration) {
		if (duration > totalSeconds) {
			duration = totalSeconds;
		} else if (duration < 0) {
			duration = 0;
		}
		return duration;
	}

	/**
	 * Also resets time to the start value for the current mode (0 counting up, the new total
	 * counting down) and redraws, without starting or stopping ticks.
	 */
	public void setTotalSeconds(int totalSeconds) {
		this.totalSeconds = totalSeconds;

		if(progressType == ProgressType.COUNT){
			time = 0;
		}else{
			time = this.totalSeconds;
		}
		invalidate();
	}

	public int getTotalSeconds() {
		return totalSeconds;
	}

	public void setProgressType(ProgressType progressType) {
		this.progressType = progressType;
		resetTime();
		invalidate();
	}

	/**
	 * 复位时间 （ 若为正计时，则复位到0，如果为倒计时则复位到最大时间）
	 */
	private void resetTime(){
		switch (progressType){
			case COUNT:
				time = 0;
				break;
			case COUNT_BACK:
				time = totalSeconds;
				break;
		}
	}

	public ProgressType getProgressType() {
		return progressType;
	}

	public void setProgressListener(int progressId, ProgressListener progressListener) {
		this.progressId = progressId;
		this.progressListener = progressListener;
	}

	/**
	 * 开启定时 -- 正计时或倒计时开始
	 */
	public void startTicks() {
		// Removing first means repeated calls never leave two copies queued, which would double
		// the tick rate.
		stopTicks();
		post(tickTask);
	}

	/**
	 * 复位时间并重新开始定时
	 */
	public void restartTicks() {
		// The flag must be cleared before posting, or the first run would return at once.
		MusicService.getInstance().setStopRequested(false);
		resetTime();
		startTicks();
	}

	/**
	 * 以指定总时长重新开始定时
	 */
	public void startWithTotalSeconds(int durationSeconds) {
		// totalSeconds is assigned directly, so unlike setTotalSeconds there is no redraw here;
		// resetTime then takes its start value from it.
		this.totalSeconds= durationSeconds;
		MusicService.getInstance().setStopRequested(false);
		resetTime();
		startTicks();
	}

	/**
	 * 停止定时并重置时间为初始值
	 */
	public void resetToDefault() {
		// Restores the 1200-second total and the play image; the stop flag makes any later tick
		// return until a restart clears it. No invalidate is called, so the reset shows on the
		// next draw.
		totalSeconds = 1200;
		MusicService.getInstance().setStopRequested(true);
		paused = false;
		stopTicks();
		resetTime();
	}


	/**
	 * 停止定时
	 */
	public void stopTicks() {
		removeCallbacks(tickTask);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square of the larger measured side plus extraSize: 300x280 with extraSize 0
		// becomes 300x300.
		int size = extraSize;
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		int heightOrWidth = measuredWidth <= measuredHeight ? measuredHeight : measuredWidth;
		size += heightOrWidth;
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getDrawingRect(drawingRect);
		int height = drawingRect.height() > drawingRect.width() ? drawingRect.width() : drawingRect.height();
		height = height/2;

		// 外圆线  图片绘制
		int width = drawingRect.width();
		int height1 = drawingRect.height();
		// The line image fills the drawing rect; the round image is shrunk by inset (25px) on each
		// side.
		canvas.drawBitmap(lineBitmap, null,	 new RectF(0, 0, width, height1), arcPaint);
		canvas.drawBitmap(roundBitmap, null, new RectF(inset, inset, width-inset, height1-inset), arcPaint);

		// Kept in fields because onTouchEvent uses them to locate the button.
		centerX = drawingRect.width() / 2;
		centerY = drawingRect.height() / 2;
		// The large text shows totalSeconds - time. With a total of 1200 and time 900 it formats
		// 300.
		canvas.drawText(DateUtils.formatMs(totalSeconds - time), centerX, centerY - dpToPx(getContext(), 10), timePaint);// 计时文本
		// 计时文本
		canvas.drawText(getTxt(), centerX, centerY + dpToPx(getContext(), 10), hintPaint);

		// 计算圆半径
		radius = Math.min((drawingRect.width() - inset * 2) / 2, (drawingRect.height() - inset * 2) / 2);// 取横纵间较小者
		// Stroke width is extraSize when non-zero, else 4dp; radius shrinks by half of it so the
		// stroke stays inside the inset circle. A 300px view gives 125, and an 8px stroke makes it
		// 121.
		float size = extraSize != 0 ? extraSize : dpToPx(getContext(), 4);// 进度条粗细
		radius -= size / 2; // 粗细，同时也是宽度的padding
		arcPaint.setStrokeWidth(size);

		// 开始角度
		int cx = centerX;
		int cy = centerY;
		float r = radius;
		// With extraSize 0 this is 0, so the arc starts straight up.
		double computeArcAngle = computeArcAngle(r);
		// 设置绘制开始点角度
		double startAngle = -(90.0 + computeArcAngle);
		double radians = startAngle * (Math.PI / 180.0);
		// The radian round trip gives startAngle back apart from rounding.
		double degrees = Math.toDegrees(radians);
		// Saved so restore undoes this rotation before the button is drawn with its own.
		canvas.save();

		// The rotation of -(90 + a) and the arc start of a cancel out, so the arc always begins at
		// the top. The sweep is time*360/totalSeconds; for example, 600 of 1200 gives 180 degrees.
		canvas.rotate((float) degrees, centerX, centerY);
		// 根据起始角度和当前时间绘制进度
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r),
				(float) computeArcAngle,
				time * 360.0F / totalSeconds, false, arcPaint);
		canvas.restore();
		// 绘制进度条之后 绘制其他的部分
		canvas.save();
		// Same sweep as the arc after the radian round trip, so rotating by it carries the button
		// from the top to the arc's end: 300 of 1200 gives 90 degrees. onTouchEvent reuses this
		// value.
		angleDegrees = Math.toDegrees((time * 360.0F / totalSeconds) * (Math.PI / 180.0));
		// 按进度旋转，播放按钮跟随进度
		canvas.rotate((float) angleDegrees, centerX, centerY);
		// 绘制play播放按钮
		if(paused == true){
			playBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pause_music);
		}else{
			playBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.play_music);
		}
		// A 2*inset square centred on the top of the circle (centerY - radius); the rotation above
		// moves it along the circle.
		canvas.drawBitmap(playBitmap, null, new RectF(centerX-inset, centerY-radius-inset, centerX+inset, centerY-radius+inset), arcPaint);
		canvas.restore();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		updateColor();
	}

	/**
	 * 进度类型
	 *
	 */
	public enum ProgressType {
		COUNT,
		COUNT_BACK
	}

	/**
	 * The label depends only on whether time is 0, not on the mode; the result is also kept in
	 * txt.
	 */
	public String getTxt() {
		if(time == 0){
			txt = "设置时间";
		}else{
			txt = "剩余时间";
		}
		return txt;
	}

	/**
	 * 计算内边距所决定的圆弧角度
	 */
	private double computeArcAngle(float r) {
		// Angle subtended by half the extra spacing at radius r: asin((extraSize/2)/r) in degrees.
		// extraSize 20 and r 100 give asin(0.1), about 5.74; l is an int, so an odd extraSize
		// loses its half.
		double alpha = 0;
		int l = 0;// 额外的间距
		l = extraSize / 2;
		alpha = Math.asin(l / r);
		return Math.toDegrees(alpha);
	}

	// region - 转化
	/**
	 * dp转化成px
	 */
	private int dpToPx(Context context, float dp) {
		// The cast truncates: 10dp at density 2.625 is 26.25, giving 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * sp转化成px
	 */
	private int spToPx(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
	// endregion <--转化

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is handled, and every path except a button hit returns false, so the
		// rest of that gesture is not delivered to this view.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			float eventX = event.getX();
			float eventY = event.getY();

			// 播放按钮中心坐标
			float buttonX = (float) (centerX + radius * Math.cos((angleDegrees + 270) * Math.PI / 180));
			float buttonY = (float) (centerY + radius * Math.sin((angleDegrees + 270) * Math.PI / 180));
			// The hit area is a fixed 60x60 px square around the button centre, not the 2*inset
			// square that is drawn.
			if((buttonX-30)<eventX&&eventX<(buttonX+30)&&(buttonY-30)<eventY&&eventY<(buttonY+30)) {
				paused = !paused;
				// MusicService receives the new paused value through setPlaying.
				MusicService.getInstance().setPlaying(paused);

				// At time 0 (a finished countdown, or count-up before its first tick) the button
				// resets the total to 1200 and starts ticking again.
				if(time == 0){
					// 时间置为初始值
					setTotalSeconds(1200);
					//重启定时器
					restartTicks();
				}

				// List mode picks the fragment; the list fragment gets MusicPlayer.isPaused rather
				// than this view's paused flag.
				if(MusicService.getInstance().isListMode()){
					MusicSetting2Fragment.getInstance().refreshPlayingState(MusicPlayer.isPaused);
				}else{
					// 音乐播放页面播放/暂停按钮
					MusicSetting1Fragment.getInstance().togglePlay();
				}

				return true;
			}else{
				//点击事件
				if (clickCallback != null) {
					// Even after the callback runs, the event still returns false.
					clickCallback.onClick();
				}
			}
		}

		return false;
	}

	public void setClickListener(ClickCallback clickListener) {
		this.clickCallback = clickListener;
	}
}
