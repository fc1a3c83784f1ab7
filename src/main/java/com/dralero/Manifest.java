package com.dralero;

public final class Manifest {
	public final static class permission {
		/**
		 * Full permission name, prefixed by the application package com.dralero.
		 */
		public final static String JPUSH_MESSAGE = "com.dralero.permission.JPUSH_MESSAGE";
	}
}
