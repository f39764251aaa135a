<?xml version="1.0" encoding="UTF-8"?>
<Batch>
<#list batch.batchAttributes?keys as key>
	<${key}>${batch.batchAttributes[key]?xml}</${key}>
</#list>
<#list batch.batchFiles as file>
	<File>
	<#list file.fileAttributes?keys as key>
		<${key}>${file.fileAttributes[key]?xml}</${key}>
	</#list>
	<#list file.definedImages as image>
		<Image>
		<#list image.imageAttributes?keys as key>
			<${key}>${image.imageAttributes[key]?xml}</${key}>
		</#list>
		</Image>
	</#list>
	</File>
</#list>
</Batch>
