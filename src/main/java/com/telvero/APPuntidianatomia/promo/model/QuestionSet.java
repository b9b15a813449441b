/*
 * Groups question records in one list, which starts out null.
 */
package com.telvero.APPuntidianatomia.promo.model;

import java.util.ArrayList;

public class QuestionSet
{
	public ArrayList<AssessmentDetails> assessmentList;
}
