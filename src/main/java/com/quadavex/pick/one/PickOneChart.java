/*
 * Builds a scrolling results screen that shows, for each question of a survey passed in the
 * launching intent, a header row and then one of three bodies: a pie chart of how answers split
 * over its options, a no-answers message, or a note that text questions have no options. onCreate
 * reads the extras and calls getChart, which loops over the questions. For each non-text question
 * it fills the shared fields queOption, optionCount, color and percentage, which getMyView then
 * reads through buildCategoryRenderer and buildCategoryDataset. The chart must therefore be built
 * inside the same loop pass as those fields. The menu image, the back button and the hardware back
 * key handle navigation.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.Collections;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/************************************************************************************************************************************/
										/* This Chart which show the view answer in Pick-ONE question.*/
/***********************************************************************************************************************************/
public class PickOneChart extends Activity {
	/**
	 * Set to this activity in onCreate and used to create every view that getChart adds.
	 */
	Context context;
	private ImageView imgGoToMenu;
	private Button backToscreen;
	private TextView surveyNameView;
	private String surveyName;
	private LinearLayout lylChart;   // view for all chart question. 
	/**
	 * queOption, optionCount, color and percentage are rewritten for each non-text question in
	 * getChart and read by the chart builders, so they only ever hold the question being drawn.
	 */
	private String[] queOption=null; //question option
	private int[] optionCount = null; //option answer count
	private int[] color = null;//color in chart pie.
	private double[] percentage = null;// Pick One answer count in percentage.
	/**
	 * Replaced in onCreate by the list from the intent extra "Quelist".
	 */
	private ArrayList<Question> questionListChart = new ArrayList<Question>();// question list in array list.
	
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android requires window features to be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_show);
		context = this;
		
		surveyNameView = (TextView) findViewById(R.id.QueName);
		imgGoToMenu = (ImageView) findViewById(R.id.GoMenu_result);
		backToscreen = (Button) findViewById(R.id.backToResultList);
		lylChart = (LinearLayout)findViewById(R.id.lylChart);

		// The launching intent must carry a "surveyName" string and a "Quelist" serializable list
		// of Question.
		Bundle extras = getIntent().getExtras();

		surveyName = extras.getString("surveyName");
		questionListChart = (ArrayList<Question>) extras.getSerializable("Quelist");// Question list passed in the intent extras.

		surveyNameView.setText(surveyName);

		getChart();

		imgGoToMenu.setOnClickListener(new OnClickListener() {
			// To Back on Menu Class..
			public void onClick(View v) {
				Intent intent = new Intent(PickOneChart.this, Menu.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});

		backToscreen.setOnClickListener(new OnClickListener() {

			@Override
			/***************************************************************/
									/*Get back on Previous Class */
			/***************************************************************/
			public void onClick(View v) {
				Utility.getLastActivity(context, PickOneChart.class);
			}
		});
	}

	/**
	 * Each question becomes a vertical block appended to lylChart in list order: a horizontal row
	 * with the number label and the definition text, then one body chosen by question type and
	 * answer total. A thrown exception is caught once, outside the loop, so questions after a
	 * failing one are not shown.
	 */
	public void getChart() {
		try {
					/***************************************************************/
												/*add chart question into the lylChart.*/
					/***************************************************************/
			for (int val = 0; val < questionListChart.size(); val++) {
				TextView txtList = new TextView(context);
				// The view id is the question's index in questionListChart; the click listener
				// reads it back to find the full definition.
				txtList.setId(val);

				TextView txtQuestionId = new TextView(context);
				TextView txtQuestionAns = new TextView(context);
				txtList.setTextColor(Color.WHITE);
				txtList.setTextSize(14);
				txtQuestionId.setTextColor(Color.parseColor("#7BDFFB"));
				txtQuestionId.setTextSize(15);
				// Numbering starts at 1, so index 0 shows " Que 1 : ".
				txtQuestionId.setText(" Que " + (val + 1) + " : ");
				
				final LinearLayout imgChartQuestion = new LinearLayout(context);
				imgChartQuestion.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout imgChart = new LinearLayout(context);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				
				lp.setMargins(5, 5, 5, 5);
				imgChartQuestion.setLayoutParams(lp);
				
				// Definitions longer than 60 characters are cut: a 75-character definition shows
				// its first 60 characters plus "...", and the listener below switches between that
				// and the full text on each tap.
				if (questionListChart.get(val).getDefination().length() > 60) {
					txtList.setText(questionListChart.get(val).getDefination().substring(0, 60) + "...");
				} else {
					txtList.setText(questionListChart.get(val).getDefination());
				}
				
				txtList.setOnClickListener(new OnClickListener() 
				{
					// To show and hide the Pick One question.
					public void onClick(View v) {
						int getId = txtList.getId();
						if (questionListChart.get(getId).getDefination().length() > 60) 
						{
							if (txtList.getText().toString().contains("..."))
								txtList.setText(questionListChart.get(getId).getDefination());
							else
								txtList.setText(questionListChart.get(getId).getDefination().substring(0, 60)+ "...");
						}
					}
				});
				// The shared palette is shuffled for each question, so option k takes whatever
				// color lands at index k. The palette needs at least as many entries as the
				// question has options, or get throws and the outer catch stops the loop.
				Collections.shuffle(PickOneConstants.COLOR_CODE);
				
				String oPercantage = "";
				int count = 0;

				if (questionListChart.get(val).getQuestionType().getType() != QuestionType.TEXT) // check that question is not a text type.
				{
					int optionSize = questionListChart.get(val).getOptionList().size();
					queOption = new String[optionSize];
					optionCount = new int[optionSize];
					color = new int[optionSize];
					for (int k = 0; k < optionSize; k++) {
						optionCount[k] = questionListChart.get(val).getOptionList().get(k).getCount();  // all options count that user answer.
						queOption[k] = questionListChart.get(val).getOptionList().get(k).getOptionName();
						// count totals all answers for the question and decides below between
						// drawing the chart and showing the no-answers message.
						count = count + optionCount[k];
						color[k] = PickOneConstants.COLOR_CODE.get(k);
						
					}
					
					percentage = new double[optionCount.length];
					for (int i = 0; i < percentage.length; i++)
					{	
						try {
							if(count==0)
							{
								percentage[i] = ((optionCount[i]) * 100);// store percentage of every option that user answer for Chart.
							}
							else
							{
								// The arithmetic is done in integers before the result is stored
								// as a double, so counts 1 and 2 (total 3) give 100/3 = 33 and
								// 200/3 = 66, shown as 33.0 and 66.0.
								percentage[i] = ((optionCount[i]) * 100 / count);// store percentage of every option that user answer for Chart.
							}
							oPercantage = oPercantage.concat(percentage[i] + "%|");							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// With no answers at all, only the header and a message are added, and no
					// chart is built.
					if(count == 0)
					{
						txtQuestionAns.setText("No one give answer for this survey.");
						txtQuestionAns.setTextColor(Color.WHITE);
						txtQuestionAns.setTextSize(16);
						
						imgChart.addView(txtQuestionId);
						imgChart.addView(txtList);
						imgChartQuestion.addView(imgChart,lp);
						imgChartQuestion.addView(txtQuestionAns,lp);
						imgChartQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_back_rowcolor));
						lylChart.addView(imgChartQuestion);
					}
					else
					{
						imgChart.addView(txtQuestionId);
						imgChart.addView(txtList);
						imgChartQuestion.addView(imgChart, lp);
						
						TextView txt = new TextView(context);
						txt.setHeight(2);
						txt.setBackgroundColor(Color.WHITE);

						imgChartQuestion.addView(txt);
						// getMyView reads the percentage, color and queOption values just filled
						// for this question; the chart gets the full width and a height of 180
						// pixels.
						imgChartQuestion.addView(getMyView(this),new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,180));

						LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// A larger bottom margin of 15 separates a charted block from the next
						// one.
						lp1.setMargins(5, 5, 5, 15);
						imgChartQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_back_rowcolor));
						lylChart.addView(imgChartQuestion,lp1);
					}
				} 
				else 
				{
					txtQuestionAns.setText("Text answer type questions do not have any options.");
					txtQuestionAns.setTextColor(Color.WHITE);
					txtQuestionAns.setTextSize(14);

					TextView txt = new TextView(context);
					txt.setHeight(2);
					txt.setBackgroundColor(Color.WHITE);

					imgChart.addView(txtQuestionId);
					imgChart.addView(txtList);
					imgChartQuestion.addView(imgChart,lp);
					// In this branch the two-pixel white line goes into the header row after the
					// question text, not between the header and the body.
					imgChart.addView(txt);
					imgChartQuestion.addView(txtQuestionAns,lp);
					imgChartQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_back_rowcolor));
					lylChart.addView(imgChartQuestion);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

					/* **************************************************************
								this Method Used to get graphical view of question answers.
					  **********************************************************************/
	public GraphicalView getMyView(Context context) {
		// Reads the color field, so slice k of the pie takes color[k] as filled by getChart for
		// the current question.
		DefaultRenderer renderer = buildCategoryRenderer(color);
		renderer.setChartTitleTextSize(26);
		renderer.setDisplayValues(true);
		renderer.setInScroll(true);
		renderer.setScale(1.3f);
		
		// The dataset pairs each option name with its percentage, in option order.
		return ChartFactory.getPieChartView(context, buildCategoryDataset("Project budget", percentage), renderer);
	}
	/* **************************************************************
	         							Build Category Render 
	  **********************************************************************/
	public DefaultRenderer buildCategoryRenderer(int[] colors) {

		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(10);
		renderer.setLegendTextSize(14);
		renderer.setLabelsColor(Color.parseColor("#ffffff"));
		renderer.setApplyBackgroundColor(true);
		renderer.setFitLegend(true);
		renderer.setStartAngle(150);
		renderer.setBackgroundColor(Color.parseColor("#00000000"));
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		renderer.setShowLabels(true);
		renderer.setShowGrid(true);
		renderer.setShowLegend(true);
		renderer.setScale(.5f);

		// One series renderer is added per color, in the same order as the dataset's categories,
		// which is how each slice gets its color.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	// Build a category series using the provided values
	public CategorySeries buildCategoryDataset(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);
		int k = 0;
		// k walks queOption in step with values, so queOption must have at least as many entries
		// as values; getChart sizes both from the option count.
		for (double value : values) {
			series.add(queOption[k++], value);
		}
		return series;
	}

	/**
	 * The back key runs the same handler as the on-screen back button, then the key is passed on
	 * to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { // can able to back previous or landing page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				backToscreen.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
