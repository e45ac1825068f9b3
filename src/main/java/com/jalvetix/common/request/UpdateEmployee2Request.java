/*
 * Flattens an EmployeeDTO into bracketed form keys under employee[...] and wraps them in a POST
 * request to the employee update endpoint. Scalar fields come first, then each certificate as an
 * indexed group, then the VIP and company fields.
 */
package com.jalvetix.common.request;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class UpdateEmployee2Request {
	public static Request sme(EmployeeDTO employeeDTO) {
		PairSet map = new PairSet();
		// Values from direct getters are passed as returned, unlike the String.valueOf fields
		// below.
		map.put("employee[id]", employeeDTO.getId());
		map.put("employee[name]", employeeDTO.getName());
		map.put("employee[namePinYin]", employeeDTO.getNamePinYin());
		map.put("employee[mobile]", employeeDTO.getMobile());
		map.put("employee[gender]", employeeDTO.getGender());
		map.put("employee[birthday]", employeeDTO.getBirthday());
		map.put("employee[email]", employeeDTO.getEmail());
		// String.valueOf turns booleans into true or false, and a null reference into the text
		// null, so these keys are sent even when the field is unset.
		map.put("employee[canLogin]", String.valueOf(employeeDTO.isCanLogin()));
		map.put("employee[assessor]", employeeDTO.getAssessor());
		map.put("employee[lowestAssessDiscount]", String.valueOf(employeeDTO.getLowestAssessDiscount()));
		map.put("employee[acceptSmsNotice]", String.valueOf(employeeDTO.isAcceptSmsNotice()));
		map.put("employee[guideCompletedStepIndex]", String.valueOf(employeeDTO.getGuideCompletedStepIndex()));
		map.put("employee[departmentId]", String.valueOf(employeeDTO.getDepartmentId()));
		map.put("employee[departmentName]", String.valueOf(employeeDTO.getDepartmentName()));
		map.put("employee[roles]", String.valueOf(employeeDTO.getRoles()));
		map.put("employee[belongCompanyId]", String.valueOf(employeeDTO.getBelongCompanyId()));

		// Certificates are numbered from 0 in list order, giving keys such as
		// employee[certificates][1][code] for the second one; an empty list adds none of these
		// keys.
		for (int i = 0; i < employeeDTO.getCertificates().size(); i++) {
			map.put("employee[certificates][" + i + "][code]", employeeDTO.getCertificates().get(i).getCode());
			map.put("employee[certificates][" + i + "][id]", employeeDTO.getCertificates().get(i).getId());
			map.put("employee[certificates][" + i + "][ownerId]", employeeDTO.getCertificates().get(i).getOwnerId());
			map.put("employee[certificates][" + i + "][ownerType]", employeeDTO.getCertificates().get(i).getOwnerType());
			map.put("employee[certificates][" + i + "][type]", employeeDTO.getCertificates().get(i).getType());
		}

		map.put("employee[isVip]", String.valueOf(employeeDTO.isVip()));
		map.put("employee[belongCompanyName]", String.valueOf(employeeDTO.getBelongCompanyName()));
		map.put("employee[belongTmcId]", String.valueOf(employeeDTO.getBelongTmcId()));

		return new Request("POST", "/detail/updateEmployee.json", map);
	}

}
