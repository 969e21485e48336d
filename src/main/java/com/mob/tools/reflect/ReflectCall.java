package com.mob.tools.reflect;

class ReflectCall extends ReflectHelper.Call {
	final ReflectHelper owner;
	ReflectCall(ReflectHelper owner, Object... args) {
		// Call is an inner class, so its enclosing helper is given explicitly
		owner.super(args);
		this.owner = owner;
	}
	
	/**
	 * Every invoke goes through invokeForString.
	 */
	@Override
	Object invoke(Object[] args) {
		return invokeForString(args);
	}
	
	String invokeForString(Object[] args) {
		// The cast throws ClassCastException unless convert yields a String or null.
		return (String) convert(owner.invokeByName("gneypfce", args));
	}
}
