/*
 * Hands out the lowest free id from 0 to 3, holding it until freeId; -1 when all four are taken.
 */
package com.renvotec.biggifi.input;

public class IDAllocator {
	final int MAX_ID=4;
	int[] ids=new int[MAX_ID];
	
	public IDAllocator(){
		for(int i=0;i<MAX_ID;i++)
			ids[i]=0;
	}
	
	public int getId(){
		for(int i=0;i<MAX_ID;i++){
			if(ids[i]==0){
				ids[i]=1;
				return i;
			}
		}
		return -1;
	}
	
	public void freeId(int id){
		if(id<MAX_ID)
			ids[id]=0;
	}
	
}
