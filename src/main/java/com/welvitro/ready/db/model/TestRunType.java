package com.welvitro.ready.db.model;

/**
 * The kind of model item a stored run belongs to.
 */
public enum TestRunType {
	PROJECT,
	TEST_SUITE,
	TEST_CASE,
	SECURITY_TEST
}
