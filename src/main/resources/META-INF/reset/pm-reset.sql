-- Deletes the Policy Manager data, children first.
DELETE FROM pm_errorStackTrace;
DELETE FROM pm_validationStackTrace;
DELETE FROM pm_executionStackTrace;
DELETE FROM pm_errorAssertions;
DELETE FROM pm_okAssertions;
DELETE FROM pm_validatedResources;
DELETE FROM pm_taskResources;
DELETE FROM pm_validationResult;
DELETE FROM pm_validationExecution;
DELETE FROM pm_resources;
DELETE FROM pm_compStatusByPolicyCurrent;
DELETE FROM pm_compStatusCurrent;
