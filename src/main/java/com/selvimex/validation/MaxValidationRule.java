/*
 * Checks a field value against an upper bound and returns an error message, or an empty string
 * when the value passes. ValidationRuleHelper's isUseKCMAValidations switch decides which checks
 * run: one mode checks text length and numeric value separately, the other checks only trimmed
 * length.
 */
package com.selvimex.validation;

import java.util.HashMap;
import java.util.Map;

public class MaxValidationRule implements MizeValidationRule{
    
    String max ;
    String fieldType ;
    Map<String,String> localeLabelsMap = new HashMap<>();
    /**
     * The max bound stays a String and is parsed again on every executeRule call.
     */
    MaxValidationRule(String max,String fieldType,Map<String, String> localeLabelsMap){
        this.max = max;
        this.fieldType = fieldType ;
        this.localeLabelsMap = localeLabelsMap ;
    }
    @Override
    public String executeRule(String valueToValidate) {
        String validMsg = "";
        
        // Text that does not parse as a number is checked by trimmed length, numbers by value:
        // with max "5", "abcdefg" fails on length 7 and "12" fails because 12 > 5. In this mode a
        // non-numeric max throws NumberFormatException out of the method.
        if (ValidationRuleHelper.getInstance().isUseKCMAValidations()) { 
        //Maxlength check for charecters
        if (valueToValidate != null && valueToValidate.trim().length() != 0 
                && !isNumeric(valueToValidate) && this.max != null && !this.max.isEmpty()
                 && valueToValidate.trim().length() > Double.parseDouble(this.max)){                
            // The locale message is used only when both the MAX and CHR_ALLWD labels exist, though
            // only MAX is read; its {$max$} placeholder is replaced by the bound.
            if (localeLabelsMap != null && localeLabelsMap.get(FormValidator.MAXIMUM) != null && localeLabelsMap.get(FormValidator.CHARERTERS_ALLWD) != null) 
                    {

                String msg = localeLabelsMap.get(FormValidator.MAXIMUM);
                
                if(msg.contains("{$max$}"))
                {
                    validMsg = msg.replace("{$max$}", this.max);
                                
                }
                else
                {
                    // A label without the {$max$} placeholder makes the result null rather than a
                    // message.
                    validMsg = null;
                }
            }else if(fieldType.equalsIgnoreCase("numeric") ||  fieldType.equalsIgnoreCase("decimal") ){
                // The numeric/decimal branch and the other branch give the same fixed text.
                validMsg = "Value entered is outside range";
            }else
                validMsg  ="Value entered is outside range";
        }
        
        //maxlength check for value in numeric
        if(valueToValidate != null && valueToValidate.trim().length() != 0 
                &&isNumeric(valueToValidate)
                && this.max != null && !this.max.isEmpty() && Double.parseDouble(valueToValidate) > Double.parseDouble(this.max)){
            // Runs after the length check and can overwrite its result. The two conditions never
            // both hold, because isNumeric decides which one applies.
            if (localeLabelsMap != null && localeLabelsMap.get(FormValidator.MAXIMUM) != null && localeLabelsMap.get(FormValidator.CHARERTERS_ALLWD) != null) 
            {

               String msg = localeLabelsMap.get(FormValidator.MAXIMUM);
                if(msg.contains("{$max$}"))
                {
                    validMsg =msg.replace("{$max$}", this.max);                    
                }
                else
                {
                    validMsg = null;
                }
            }
            else if(fieldType.equalsIgnoreCase("numeric") || fieldType.equalsIgnoreCase("decimal") ){
               validMsg = "Value entered is outside range";
            }else
                validMsg  ="Value entered is outside range";
        }
        
    }else {
    
        try {
            // Only the trimmed length is compared, numeric or not: with max "5", "123456" fails
            // because its length 6 exceeds 5. Here the bound must parse as an integer.
            if (valueToValidate != null && valueToValidate.trim().length()!= 0 && this.max != null && !this.max.isEmpty() && (valueToValidate.trim().length()> Integer.parseInt(this.max))){
                // Without both labels, the message falls back to "Maximum <max> characters
                // allowed".
                if(localeLabelsMap!=null && localeLabelsMap.get(FormValidator.MAXIMUM)!=null && localeLabelsMap.get(FormValidator.CHARERTERS_ALLWD) !=null){
                    String msg = localeLabelsMap.get(FormValidator.MAXIMUM);
                    
                    if(msg.contains("{$max$}")){
                        validMsg = msg.replace("{$max$}", max);  
                    }else{
                        validMsg = null;
                    }
                }else
                validMsg =  "Maximum "+max+" "+FormValidator.character_allowed;
            }
        } catch(NumberFormatException exc) {
            // A max such as "5.5" fails Integer.parseInt, and the rule passes by returning the
            // empty message.
            return validMsg;
        }
        
    }
        return validMsg;
    }
    
    
    @Override
    public String toString() {
        return "max "+max+", fieldType:"+fieldType;
    }
    
    /**
     * Anything Double.parseDouble accepts counts as numeric, so "1e3" is checked by value, not by
     * length.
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
