/*
 * Names the survey steps: start, next, five numbered questions and done, each with a
 * survey_-prefixed string identifier.
 */
package io.miralix.constants

enum class SurveySteps (val value: String) {
    Start ("survey_start"),
    Next ("survey_next"),
    QuestionOne ("survey_question_one"),
    QuestionTwo ("survey_question_two"),
    QuestionThree ("survey_question_three"),
    QuestionFour ("survey_question_four"),
    QuestionFive ("survey_question_five"),
    Done ("survey_done")
}
