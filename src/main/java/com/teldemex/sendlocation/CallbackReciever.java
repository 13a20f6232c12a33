/*
 * Single-method callback that hands back a result as an untyped Object.
 */
package com.teldemex.sendlocation;

public interface CallbackReciever
{
	
   
   public void receiveData(Object object);
   
  
   
}
