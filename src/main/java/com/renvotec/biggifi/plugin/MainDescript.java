package com.renvotec.biggifi.plugin;

public class MainDescript extends GenDescript {
	
}
