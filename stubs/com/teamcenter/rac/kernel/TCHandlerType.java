// Stand-in of the host client's API (the host can't be had here): the kinds of workflow handlers.
package com.teamcenter.rac.kernel;

public enum TCHandlerType {
	ACTION
}
