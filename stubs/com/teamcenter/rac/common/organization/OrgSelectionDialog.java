// Stand-in of the host client's API (the host can't be had here): only its registry,
// organization.properties beside it, is read by the library.
package com.teamcenter.rac.common.organization;

public class OrgSelectionDialog {
}
