// Stand-in for the kduck framework's OrganizationService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.organization.service;

import java.util.List;

public interface OrganizationService {

    /** The organisation, or null. */
    Organization getOrganization(String orgId);

    /** All organisations, ordered by dataPath. */
    List<Organization> listOrganization();

    /** The organisations with these ids; none for an empty array. */
    List<Organization> listOrganization(String[] orgIds);
}
