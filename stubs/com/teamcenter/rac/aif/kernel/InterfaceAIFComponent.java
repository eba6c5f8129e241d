// Stand-in of the host client's API (the host can't be had here): what the client can select.
package com.teamcenter.rac.aif.kernel;

public interface InterfaceAIFComponent {
	String getType();
}
