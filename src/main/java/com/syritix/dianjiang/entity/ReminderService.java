/*
 * Stateless singleton: getInstance builds the one instance on its first call and returns that same
 * object on every later call.
 */
package com.syritix.dianjiang.entity;

public class ReminderService {
    private static ReminderService reminderService = null;
    private ReminderService(){
        
    }
    
    public static ReminderService getInstance(){
        if(reminderService == null){
            reminderService = new ReminderService();
        }
        return reminderService;
    }


}
