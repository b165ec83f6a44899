/*
 * Holds the fixed user-facing text for prompts, validation errors, server failures and success
 * notices as public static strings that any class reads directly by field name. The fields are not
 * final, so any code can reassign one at runtime, and every later reader then sees the new text
 * for the rest of the process.
 */
package com.quadavex.pick.one.util;

/**
 * Contains all the user-facing messages.
 */
public class MessageInfo {

    /**
     * Shown while a request or long step is in progress, so it carries no outcome of its own.
     */
    public static String strMsgProcessWait = "Please wait...";
    public static String strMsgLogin = "Login Successful";
    public static String strMsgBlankPinNumber = "Enter Pin Number.";
    public static String strMsgBlankCreateUser = "Please enter valid email id.";
    public static String strMsgBlankUsername = "Please enter Username.";
    public static String strMsgCreateUser = "Operation Completed Successfully";
    /**
     * Goes with strMsgCreateUser and strMsgCreateUserSucc: one of these three reports the result
     * of an account creation attempt, depending on what the server returned.
     */
    public static String strMsgCreateUserExist = "User already exists";
    public static String strMsgCreateUserSucc = "Please check your email for password pin.";
    /**
     * Kept apart from strServerInternalError so the user can tell a server that cannot be reached
     * from one that answered with a failure.
     */
    public static String strServerNotFound = "Sorry! Pick-One Server is not reachable. Please try after some time.";
    public static String strServerInternalError = "Internal server error. Please try after some time.";
    public static String strInvalidPin = "Invalid Pin";
    /**
     * The limit of 7 lives only in this text; nothing in this class enforces it, so any check
     * elsewhere must use the same number. It matches the seven colours in
     * PickOneConstants.COLOR_CODE.
     */
    public static String strMaxOption = "Maximum of 7 options are allowed.";
    public static String strFillQuestion = "Please enter question.";
    /**
     * This minimum of 2 options per question and the minimum of 1 question in strMandatoryQuestion
     * are likewise only stated here, not checked.
     */
    public static String strMandatoryOption = "Atlest 2 options are mandatory.";
    public static String strMandatoryQuestion = "Atleast 1 question is mandatory.";
    public static String strFillOption = "Please enter options.";
    public static String strSuccessfulCreateSurvey = "Survey created successfully.";
    public static String strSuccessfulCreateTemplate = "Template created successfully.";
    public static String strSurveyInternalError = "Failed to create survey. Please try after some time.";
    public static String strAddQuestion = "Please add a question.";
    public static String strAddRecipient = "Please add a recipient.";
    public static String strEmailIdNotFound = "No email-id found from selected contact.";
    public static String strOldPin = "Please enter old pin.";
    public static String strNewPin = "Please enter new pin.";
    public static String strChangePinSuccessfully = "Pin changed successfully.";
    public static String strPinInvalid = "Your old pin is invalid.";
    public static String strCheckQuestion = "Please check at least one question.";
    /**
     * Shown for a single question that must be answered, while strMandatoryQuestion is about how
     * many questions a survey must contain.
     */
    public static String strMandatoryQue = "This question is mandatory.";
    public static String strSuccessfullyAnswerPost = "Answer has been posted successfully!";
    public static String strAnswerNotPost = "Your answer was not posted successfully.";
    public static String strNoResultExist = "No survey result exists for you.";
    public static String strNoSurveyByYou = "No Survey created by you.";
    public static String strAddTital = "Please add a title.";
    public static String strCategory = "Please select a category.";
    public static String strExpiryDate = "Please add an expiry date.";
    /**
     * Used when an expiry date is present but not later than the current date; strExpiryDate
     * covers the case where no date was given.
     */
    public static String strExpiryDateGre = "Please enter expiry date greater than current date.";
    /**
     * Worded as a yes/no confirmation, so it expects a dialog with two choices rather than a plain
     * notice.
     */
    public static String strDataClearOnBackClick = "Data will be lost. Are you sure want to proceed?";
    public static String strNoSurveyAvailable = "No survey available for you.";
    public static String strNoTemplate = "No template available for you.";
    public static String strTemplateUpdate = "Template updated successfully.";
    public static String strAddNewGroupSuccessfully = "Group added successfully.";
    public static String strDeleteGroupSuccessfully = "Group deleted successfully.";
    public static String strUpdateGroupSuccessfully = "Group updated successfully.";
    public static String strEnterGroupName = "Please enter group name.";
    public static String strEnterGroupEmailId = "Please enter email id.";
    public static String strNoContactAvailable = "No contacts available.";
    /**
     * Only the group name is named here; this text says nothing about spaces in other fields.
     */
    public static String strSpaceIsNotAllow = "Space is not allowed in group name.";
    public static String strTempDeleteSuccessfully = "Template deleted successfully.";


}
