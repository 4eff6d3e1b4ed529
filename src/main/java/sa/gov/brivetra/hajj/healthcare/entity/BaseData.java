/*
 * Holds one request's outcome in public mutable fields and formats them as one line of text.
 */
package sa.gov.brivetra.hajj.healthcare.entity;

public class BaseData {
	public boolean isSucess;
	public int reqCode;
	public String errorMessage;
	
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("Req Code: ").append(reqCode).append(" ");
		strBuilder.append("isSuccess: ").append(isSucess);
		// A null message is left out, so code 5 with isSucess false gives "Req Code: 5 isSuccess:
		// false".
		if (errorMessage != null ) {
			strBuilder.append(" ").append("Error Message: ").append(errorMessage);
		}
		
		return strBuilder.toString();
	}
	
}
