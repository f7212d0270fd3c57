/*
 * Defines the priority levels a download task accepts, declared from lowest to highest.
 */
package app.download;

public enum Priority {
	LOW,    
	NORMAL, 
	HIGH,   
	URGENT
}
