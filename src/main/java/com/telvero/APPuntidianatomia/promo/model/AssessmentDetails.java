/*
 * Mutable record for one multiple-choice question: four option texts, an image, question text,
 * answer indexes and feedback strings.
 */
package com.telvero.APPuntidianatomia.promo.model;

import java.util.ArrayList;

public class AssessmentDetails
{
	public String option1;
	public String option2;
	public String option3;
	public String option4;
	public String image;
	public String Question;
	public int Answer;
	public int selectedAnswer;
	public String WrongFB;
	public String CorrectFB;
	public int selectedOption;
	/**
	 * Starts as an empty list, so it is non-null until reassigned.
	 */
	public ArrayList<String> optionList=new ArrayList<String>();
	
	
}
