-- Policy Manager data of the tests: resources, one validation execution with its stack trace, two results
-- (vr-2 refers to vr-1, vr-1 has a stack trace), task and validated resources, an ok and an error assertion
-- (with error document, hint and stack trace) and both compliance status tables.
INSERT INTO pm_resources(id, resourceUrl, resourcePath, resourceUuid) VALUES (1,'http://host/res/a','/res/a','u-a'),(2,'http://host/res/b','/res/b','u-b'),(3,'http://host/tp/1','/tp/1','u-tp1'),(4,'http://host/report/1','/report/1','u-r1'),(5,'http://host/assert/1','/assert/1','u-as1'),(6,'http://host/errdoc/1','/errdoc/1','u-ed1');
INSERT INTO pm_validationExecution(id, uuid, sourceId, policyReportId, tpIds) VALUES (10,'ve-1',1,4,'3');
INSERT INTO pm_executionStackTrace(executionId, errorStacktrace) VALUES (10,'exec trace');
INSERT INTO pm_validationResult(id, uuid, resultId, executionId, sourceId, policyReportId, tpIds, errorHint) VALUES (20,'vr-1',NULL,10,1,4,'3','hint 1'),(21,'vr-2',20,10,2,4,'3,5',NULL);
INSERT INTO pm_validationStackTrace(validationResultId, errorStacktrace) VALUES (20, 'result trace');
INSERT INTO pm_taskResources(id, executionId, resourceId) VALUES (30,10,1);
INSERT INTO pm_validatedResources(id, validationResultId, resourceId) VALUES (40,20,1),(41,21,2);
INSERT INTO pm_okAssertions(id, executionId, validationResultId, assertionDefId, tpId) VALUES (50,10,20,5,3);
INSERT INTO pm_errorAssertions(id, executionId, validationResultId, assertionDefId, tpId, errorDocument, errorHint) VALUES (60,10,21,5,3,6,'error hint');
INSERT INTO pm_errorStackTrace(assertionId, errorStacktrace) VALUES (60,'assertion trace');
INSERT INTO pm_compStatusCurrent(id, artifactUuid) VALUES (70,'art-1');
INSERT INTO pm_compStatusByPolicyCurrent(id, artifactUuid, policyUuid) VALUES (80,'art-1','pol-1');
