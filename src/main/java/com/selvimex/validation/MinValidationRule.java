/*
 * Checks a field value against a lower bound and returns the error text, or an empty string when
 * it passes. As in MaxValidationRule, the isUseKCMAValidations switch chooses between separate
 * length and numeric-value checks and a length-only check.
 */
package com.selvimex.validation;

import java.util.HashMap;
import java.util.Map;

public class MinValidationRule implements MizeValidationRule {
     
    String min;
    String fieldType ;
	Map<String,String> localeLabelsMap = new HashMap<>();
    MinValidationRule(String min,String fieldType,Map<String, String> localeLabelsMap){
    	this.min = min;
    	this.fieldType = fieldType ;
    	this.localeLabelsMap = localeLabelsMap ;
    }
    @Override
    public String executeRule(String valueToValidate) {
    	 String validMsg = "";
        // Non-numeric text is compared by trimmed length and numbers by value: with min "3", "ab"
        // fails on length 2 and "1" fails since 1 < 3. A non-numeric min throws
        // NumberFormatException out of this branch.
        if (ValidationRuleHelper.getInstance().isUseKCMAValidations()) {   
    	//characters length validation
        if (valueToValidate != null && valueToValidate.trim().length()!= 0 && !isNumeric(valueToValidate) && this.min != null && !this.min.isEmpty() && (valueToValidate.trim().length()< Double.parseDouble(this.min))){
    			// Only the MIN label is needed here, unlike the max rule, which also needs
    			// CHR_ALLWD. A label without {$min$} yields null.
    			if(localeLabelsMap!=null && localeLabelsMap.get(FormValidator.MINIMUM)!=null ){
    				String msg = localeLabelsMap.get(FormValidator.MINIMUM);
    				
    				if(msg.contains("{$min$}")){
    					validMsg=msg.replace("{$min$}", min); 
    				}else{
    					validMsg=null;
    				}
    			}else if(fieldType.equalsIgnoreCase("numeric") || fieldType.equalsIgnoreCase("decimal")){
    			    // Both type branches produce the same fixed text.
    			    validMsg="Value entered is outside range";
    			}else
                validMsg="Value entered is outside range";
    		}
    		
    	//value check for numeric types
    	if(valueToValidate!= null && valueToValidate.trim().length()  != 0 &&isNumeric(valueToValidate) && this.min!= null && !this.min.isEmpty() &&
    			Double.parseDouble(valueToValidate)< Double.parseDouble(this.min)){
    		if(localeLabelsMap!=null && localeLabelsMap.get(FormValidator.MINIMUM)!=null ){
				String msg = localeLabelsMap.get(FormValidator.MINIMUM);
				
				if(msg.contains("{$min$}")){
					validMsg=msg.replace("{$min$}", min); 
				}else{
					validMsg=null;
				}
			}else if(fieldType.equalsIgnoreCase("numeric") || fieldType.equalsIgnoreCase("decimal")){
			    validMsg="Value entered is outside range";
			}else
                validMsg="Value entered is outside range";
		}
        }else{
        	
        	try{
        		// Compares length only, whatever the value: with min "3", the numeric value "12"
        		// fails because it has two characters.
        		if(valueToValidate!= null && valueToValidate.trim().length()!= 0 && this.min != null && !this.min.isEmpty() && (valueToValidate.trim().length()< Integer.parseInt(this.min))){
        			// Without a MIN label, the text becomes "Minimum <min> characters allowed".
        			if(localeLabelsMap!=null && localeLabelsMap.get(FormValidator.MINIMUM)!=null){
        				String msg = localeLabelsMap.get(FormValidator.MINIMUM);
        				if(msg.contains("{$min$}")){
        					validMsg=msg.replace("{$min$}", min);
        				}else{
        					validMsg=null;
        				}
        			}else
        			validMsg="Minimum "+min+" "+FormValidator.character_allowed;
        		}
        	}
            catch (NumberFormatException exc)
            {
    			// A min that is not an integer, such as "2.5", makes the rule pass with the empty
    			// message.
    			return validMsg;
    		
        		
            }
    		
        }
        return validMsg;
    }
    
    
    @Override
    public String toString() {
    	return "min "+min+", fieldType:"+fieldType;
    }
    
    /**
     * Anything Double.parseDouble accepts counts as numeric.
     */
    private boolean isNumeric(String str){
        try{
            Double.parseDouble(str);
            return true;
        }catch(NumberFormatException nfe){
            return false;
        }
    }
}
